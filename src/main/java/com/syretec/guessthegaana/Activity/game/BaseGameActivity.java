/*
 * Abstract base for game screens. onCreate makes the window full-screen with no title, inflates
 * the layout the subclass returns, and builds a Google API client with the Games and Plus APIs.
 * That client is kept both per activity and in a static field. onStart points the static field
 * back at this activity's client and connects it, and onStop disconnects it. The class also
 * supplies two styled one-button dialogs and a Wi-Fi or mobile connectivity check.
 */
package com.syretec.guessthegaana.Activity.game;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.syretec.guessthegaana.R;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;
import com.google.android.gms.plus.Plus;

/**
 * Base activity that connects to Google Play services and shows common dialogs.
 */
public abstract class BaseGameActivity extends FragmentActivity implements View.OnClickListener, GoogleApiClient.ConnectionCallbacks,
		GoogleApiClient.OnConnectionFailedListener {

	private View decorView;

	/**
	 * Subclasses return the layout resource that onCreate passes to setContentView.
	 */
	public abstract int getContentLayout();

	private boolean resolving = false;
	private boolean pendingSignIn = false;
	private boolean signInRequested = false;
	/**
	 * This is static and shared across all game activities; each onCreate and onStart points it at
	 * the client bound to that activity.
	 */
	public static GoogleApiClient apiClient;
	/** The client bound to this activity, connected while the activity is started. */
	private GoogleApiClient client;

	@Override
	public void onClick(View v) {

	}

	@Override
	public void onConnected(Bundle connectionHint) {
		Log.d("Api Client", "Connected");
	}

	@Override
	public void onConnectionSuspended(int cause) {
		Log.d("Api Client", "Suspended");
		// After a suspension this activity's client is asked to connect again.
		client.connect();
	}

	@Override
	public void onConnectionFailed(ConnectionResult result) {
		Log.d("Api Client Failed", result.toString());

		// A failure that arrives while a resolution is in progress is ignored; otherwise any
		// pending or requested sign-in state is cleared so a later attempt starts fresh.
		if (resolving) {
			return;
		} else if (pendingSignIn || signInRequested) {
			signInRequested = false;
			pendingSignIn = false;
		}
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {

		super.onWindowFocusChanged(hasFocus);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// This relies on onCreate having built the client; it becomes the shared one again, and
		// connects only when not already connected.
		apiClient = client;
		if (!client.isConnected()) {
			client.connect();
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		client.disconnect();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		// The window feature and fullscreen flag are set before super.onCreate and setContentView,
		// since Android requires window features to be requested before content is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		decorView = getWindow().getDecorView();
		super.onCreate(savedInstanceState);

		setContentView(getContentLayout());
		Plus.PlusOptions po = new Plus.PlusOptions.Builder().addActivityTypes(
				"http://schemas.google.com/AddActivity", "http://schemas.google.com/ReviewActivity").build();

		// The client is only built here, not connected; onStart connects it. Games popups are
		// attached to the content view, and all connection callbacks return to this activity.
		client = apiClient = new GoogleApiClient.Builder(this).addApi(Games.API).addScope(Games.SCOPE_GAMES).addApi(Plus.API, po)
				.addScope(Plus.SCOPE_PLUS_LOGIN)
				.setViewForPopups(getWindow().getDecorView().findViewById(android.R.id.content)).addConnectionCallbacks(this)
				.addOnConnectionFailedListener(this).build();

	}

	/**
	 * Shows a dialog from the dialogok layout with a transparent window background, an italic
	 * asset font and a "try later" message; its OK button only dismisses it.
	 */
	public void showTryLaterDialog() {
		final Dialog dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.dialogok);
		ColorDrawable colorDrawable = new ColorDrawable(Color.TRANSPARENT);
		dialog.getWindow().setBackgroundDrawable(colorDrawable);
		TextView message = (TextView) dialog.findViewById(R.id.tvdialogok);
		Typeface tf = Typeface.createFromAsset(this.getAssets(), "calibriitalic.ttf");
		message.setTypeface(tf);
		Button bok = (Button) dialog.findViewById(R.id.bdialogok);
		bok.setTypeface(tf);
		message.setText("Please Try After Sometime");
		bok.setBackgroundColor(Color.parseColor("#000000"));
		bok.setShadowLayer(25, 0, 0, Color.WHITE);
		// This drawable replaces the black colour set just before, and the next shadow call
		// replaces the white one, so the button ends with the dialogyes background and green text
		// with a green glow.
		bok.setBackgroundResource(R.drawable.dialogyes);
		bok.setText("       Ok");
		bok.setShadowLayer(25, 0, 0, Color.parseColor("#38DE18"));
		bok.setTextColor(Color.parseColor("#38DE18"));

		bok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		// show without focus so the system UI flags can be copied before the dialog takes focus
		dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
				WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
		dialog.show();

		Log.d("Trying Immersive", "Trying");
		// Copies the activity's current system UI visibility onto the dialog's decor view so the
		// dialog keeps the same full-screen state as the screen behind it.
		dialog.getWindow().getDecorView().setSystemUiVisibility(getWindow().getDecorView().getSystemUiVisibility()
		);
		// Clearing the flag once the dialog is shown lets it take focus, so its OK button can
		// receive input.
		dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
	}

	/**
	 * Follows the same steps as showTryLaterDialog, including the not-focusable show sequence;
	 * only the message text differs.
	 */
	public void showNoNetworkDialog() {
		final Dialog dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.dialogok);
		ColorDrawable colorDrawable = new ColorDrawable(Color.TRANSPARENT);
		dialog.getWindow().setBackgroundDrawable(colorDrawable);
		TextView message = (TextView) dialog.findViewById(R.id.tvdialogok);
		Typeface tf = Typeface.createFromAsset(this.getAssets(), "calibriitalic.ttf");
		message.setTypeface(tf);
		Button bok = (Button) dialog.findViewById(R.id.bdialogok);
		bok.setTypeface(tf);
		message.setText("No Network Found");
		bok.setBackgroundColor(Color.parseColor("#000000"));
		bok.setShadowLayer(25, 0, 0, Color.WHITE);
		bok.setBackgroundResource(R.drawable.dialogyes);
		bok.setText("       Ok");
		bok.setShadowLayer(25, 0, 0, Color.parseColor("#38DE18"));
		bok.setTextColor(Color.parseColor("#38DE18"));

		bok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
				WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
		dialog.show();

		Log.d("Trying Immersive", "Trying");
		dialog.getWindow().getDecorView().setSystemUiVisibility(getWindow().getDecorView().getSystemUiVisibility()
		);
		dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
	}

	/**
	 * Scans every network entry and returns true if any entry whose type name is WIFI or MOBILE,
	 * in any letter case, is connected; other types do not count, and an empty list gives false.
	 */
	public boolean isNetworkAvailable() {
		boolean wifi = false, mobile = false;
		ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo[] netInfo = connectivityManager.getAllNetworkInfo();
		for (NetworkInfo ni : netInfo) {
			if (ni.getTypeName().equalsIgnoreCase("WIFI"))
				if (ni.isConnected())
					wifi = true;
			if (ni.getTypeName().equalsIgnoreCase("MOBILE"))
				if (ni.isConnected())
					mobile = true;
		}

		return wifi || mobile;
	}
}
