package com.syretec.guessthegaana.Activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Fragment implementation for a page in the ViewPager.
 */
public final class TutorialPageFragment extends Fragment
{
  //---------------------------------------------------------------------------

  static TutorialPageFragment pager;

  /**
   * Factory method.
   */
  public static TutorialPageFragment newInstance( int id, ViewPager viewPager)
  {
	  
    TutorialPageFragment f = new TutorialPageFragment();
    // The pager is a static field shared by every page, so each call replaces it for all existing
    // instances.
    pager = viewPager;
    f.pageIndex = id;
    return f;
  }

  //---------------------------------------------------------------------------

  private String  text       = "???";
  private int     pageIndex   = 0;

  //---------------------------------------------------------------------------

  @Override
  public void onCreate( Bundle savedInstanceState )
  {
    super.onCreate( savedInstanceState );

    // Restores the text saved by onSaveInstanceState under the same key; without saved state it
    // stays "???".
    if ( savedInstanceState != null )
    {
      if ( savedInstanceState.containsKey( "TestFragment:Content" ) )
      {
        text = savedInstanceState.getString( "TestFragment:Content" );
      }
    }
  }

  //---------------------------------------------------------------------------

  @Override
  public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState )
  {
	  return null;
  }

  //---------------------------------------------------------------------------

  @Override
  public void onSaveInstanceState( Bundle outState )
  {
    super.onSaveInstanceState( outState );

    // This key must match the one read back in onCreate.
    outState.putString( "TestFragment:Content", text );
  }

  //---------------------------------------------------------------------------

}
