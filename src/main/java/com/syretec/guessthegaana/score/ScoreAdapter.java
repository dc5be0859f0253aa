/*
 * Adapts a list of answer records into score rows. Each row shows the song name, the score, and
 * the time taken in seconds with one decimal. Styling follows correctness: a tick and a green glow
 * for a right answer, a cross, a red glow and a score of 0 for a wrong one. New rows store a
 * ScoreViewHolder as the view tag, so recycled rows skip inflation, view lookups and font loading.
 */
package com.syretec.guessthegaana.score;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import com.syretec.guessthegaana.R;
import com.syretec.guessthegaana.AppUtils;
import com.syretec.guessthegaana.model.AnswerRecord;

import java.util.List;

/*
List Adapter class for creating a custom List view having image, song name, 
correct/wrong answer, score and time for completing the task. 
 */
public class ScoreAdapter extends ArrayAdapter<AnswerRecord> implements Filterable {
	Context context;
	AppUtils appUtils;

	//constructor of the list adapter which stores the context
	public ScoreAdapter(Context context, int textViewResourceId, List<AnswerRecord> objects) {
		super(context, textViewResourceId, objects);
		this.context = context;
		appUtils = new AppUtils(context);
	}

	/**
	 * Unregister the registered observer.
	 */
	@Override
	public void unregisterDataSetObserver(DataSetObserver observer) {

		// A null observer is skipped rather than passed to the superclass.
		if (observer != null) {
			super.unregisterDataSetObserver(observer);
		}
	}

	//method for instantiate the list element components and then set the list with new results fetched
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		final AnswerRecord item = getItem(position);
		ScoreViewHolder holder = null;

		LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		if (convertView == null) {

			convertView = mInflater.inflate(R.layout.scoreactivityitem, null);
			holder = new ScoreViewHolder(this);
			holder.songText = (TextView) convertView.findViewById(R.id.tvcorrectsong);
			holder.timeText = (TextView) convertView.findViewById(R.id.tvtime);
			holder.correctIcon = (ImageView) convertView.findViewById(R.id.ivscoreactivityitemcorrect);
			holder.scoreText = (TextView) convertView.findViewById(R.id.tvscore);
			holder.timerIcon = (ImageView) convertView.findViewById(R.id.ivscoreactivityitemtimer);

			// The font is loaded from assets only when a new row is inflated; recycled rows keep
			// the typefaces already set on their views.
			Typeface tf = Typeface.createFromAsset(context.getAssets(), "calibriitalic.ttf");
			holder.scoreText.setTypeface(tf);
			holder.timeText.setTypeface(tf);
			holder.songText.setTypeface(tf);

			convertView.setTag(holder);
		} else {
			holder = (ScoreViewHolder) convertView.getTag();
		}

		// Every field, shadow and icon is set again on each call, because a recycled row still
		// shows the previous item's values.
		holder.scoreText.setText(item.getScore() + "");
		holder.songText.setText(item.getSongName());
		// The time is in milliseconds and is cut off rather than rounded: 12345 gives 12 and (123
		// % 10) = 3, so the row shows "12.3".
		holder.timeText.setText((item.getTime() / 1000) + "." + ((item.getTime() / 100) % 10));
		int greenColor = Color.parseColor("#38DE18");
		int redColor = Color.parseColor("#DE1920");
		if (item.isCorrect()) {
			holder.songText.setShadowLayer(5, 0, 0, greenColor);
			holder.timeText.setShadowLayer(5, 0, 0, greenColor);
			holder.correctIcon.setImageResource(R.drawable.tick);
			holder.timerIcon.setImageResource(R.drawable.greenwatch);
		} else {
			holder.songText.setShadowLayer(5, 0, 0, redColor);
			holder.timeText.setShadowLayer(5, 0, 0, redColor);
			// A wrong answer always shows 0, overwriting the stored score set above.
			holder.scoreText.setText("0");
			holder.correctIcon.setImageResource(R.drawable.cross);
			holder.timerIcon.setImageResource(R.drawable.redwatch);
		}
		return convertView;
	}

	@Override
	public long getItemId(int position) {
		// The row id is the list position, so ids change whenever items are added or removed.
		return position;
	}

}
