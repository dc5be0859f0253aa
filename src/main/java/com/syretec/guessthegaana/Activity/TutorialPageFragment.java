/*
 * Builds one tutorial page as a full-screen picture picked by its page index. A tap moves the
 * shared pager to the next page, or on the last page opens the main menu and finishes the host
 * activity. newInstance must set the index and the static pager before the view is built, because
 * onCreateView and the click handler read both. A string field is also written to and read back
 * from the saved state under a fixed key.
 */
package com.syretec.guessthegaana.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.syretec.guessthegaana.R;

/**
 * Fragment implementation for a page in the ViewPager.
 */
public final class TutorialPageFragment extends Fragment
{
  //---------------------------------------------------------------------------

  static ViewPager pager;

  /**
   * Factory method.
   */
  public static TutorialPageFragment newInstance( int index, ViewPager viewPager)
  {
	  
    TutorialPageFragment f = new TutorialPageFragment();
    // The pager is static, so each call overwrites it and every page, old or new, moves whichever
    // pager was passed last.
    pager = viewPager;
    f.pageIndex = index;
    return f;
  }

  //---------------------------------------------------------------------------

  /** One placeholder picture per page. */
  private static final int[] PAGES = { R.drawable.tutorialpage0, R.drawable.tutorialpage1, R.drawable.tutorialpage2 };

  private String  text       = "???";
  private int     pageIndex   = 0;

  //---------------------------------------------------------------------------

  @Override
  public void onCreate( Bundle savedInstanceState )
  {
    super.onCreate( savedInstanceState );

    if ( savedInstanceState != null )
    {
      if ( savedInstanceState.containsKey( "TestFragment:Content" ) )
      {
        // Restores the string stored by onSaveInstanceState under the same key; it stays "???" on
        // a first start.
        text = savedInstanceState.getString( "TestFragment:Content" );
      }
    }
  }

  //---------------------------------------------------------------------------

  @Override
  public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState )
  {
    ImageView page = new ImageView( getActivity() );
    // The page index must lie between 0 and 2, because PAGES holds three pictures; any other index
    // throws when the view is built.
    page.setImageResource( PAGES[pageIndex] );
    page.setScaleType( ImageView.ScaleType.FIT_XY );
    // A tap moves the shared pager on; the last page opens the main menu and closes the tutorial.
    page.setOnClickListener( new View.OnClickListener()
    {
      @Override
      public void onClick( View v )
      {
        // With an adapter count of 3, a tap on page 0 goes to page 1 and a tap on page 1 goes to
        // page 2; on page 2 the test is 3 < 3, which is false, so the else branch runs.
        if ( pageIndex + 1 < pager.getAdapter().getCount() )
        {
          pager.setCurrentItem( pageIndex + 1 );
        }
        else
        {
          startActivity( new Intent( getActivity(), MainActivity.class ) );
          // Finishing the host activity removes the tutorial from the back stack, so Back from the
          // main menu does not return to it.
          getActivity().finish();
        }
      }
    } );
    return page;
  }

  //---------------------------------------------------------------------------

  @Override
  public void onSaveInstanceState( Bundle outState )
  {
    super.onSaveInstanceState( outState );

    outState.putString( "TestFragment:Content", text );
  }

  //---------------------------------------------------------------------------

}
