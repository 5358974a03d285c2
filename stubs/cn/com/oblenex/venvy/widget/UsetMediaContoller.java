// Stand-in for the Venvy video SDK's UsetMediaContoller (not served): the player's controls (back, title, share, collect, VIP hints, play/pause, time, seek bar, full screen).
package cn.com.oblenex.venvy.widget;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import cn.com.oblenex.venvy.R;
import cn.com.oblenex.venvy.param.JjVideoView;

public class UsetMediaContoller extends FrameLayout {
	private static final int WRAP = LinearLayout.LayoutParams.WRAP_CONTENT;
	private static final int MATCH = LinearLayout.LayoutParams.MATCH_PARENT;

	private JjVideoView player;
	private boolean seekDisabled;
	private final LinearLayout panel;
	private final LinearLayout control;
	private final TextView name;
	private final ImageButton playPause;
	private final TextView current;
	private final TextView total;
	private final SeekBar seek;
	private final Runnable tick = new Runnable() {
		@Override
		public void run() {
			refresh();
		}
	};

	public UsetMediaContoller(Context context) {
		super(context);
		RelativeLayout root = new RelativeLayout(context);
		root.setId(id("sdk_media_controller1", R.id.sdk_media_controller1));
		addView(root, MATCH, MATCH);

		panel = row("sdk_media_controller_panel", R.id.sdk_media_controller_panel);
		ImageButton back = button("sdk_media_controller_back", R.id.sdk_media_controller_back, "返回");
		name = text("sdk_media_controller_video_name", R.id.sdk_media_controller_video_name, "");
		ImageView collect = new ImageView(context);
		collect.setId(id("iv_collect", R.id.iv_collect));
		collect.setImageResource(resource("collection_img", "drawable", R.drawable.collection_img));
		collect.setVisibility(GONE);
		ImageButton share = button("sdk_media_controller_video_share", R.id.sdk_media_controller_video_share, "分享");
		panel.addView(back);
		panel.addView(name, new LinearLayout.LayoutParams(0, WRAP, 1));
		panel.addView(collect);
		panel.addView(share);
		RelativeLayout.LayoutParams top = new RelativeLayout.LayoutParams(MATCH, WRAP);
		top.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		root.addView(panel, top);

		LinearLayout hints = new LinearLayout(context);
		hints.setOrientation(LinearLayout.VERTICAL);
		hints.addView(text("vip_hints_one", R.id.vip_hints_one, ""));
		hints.addView(text("vip_hints_two", R.id.vip_hints_two, ""));
		RelativeLayout.LayoutParams right = new RelativeLayout.LayoutParams(WRAP, WRAP);
		right.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		right.addRule(RelativeLayout.CENTER_VERTICAL);
		root.addView(hints, right);

		control = row("sdk_media_controller_control", R.id.sdk_media_controller_control);
		playPause = button("sdk_media_controller_play_pause", R.id.sdk_media_controller_play_pause, "播放");
		playPause.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (player != null && player.isPlaying()) {
					player.pause();
				} else if (player != null) {
					player.start();
				}
			}
		});
		LinearLayout time = row("venvy_media_controller_time_layout", R.id.venvy_media_controller_time_layout);
		current = text("sdk_media_controller_time_current", R.id.sdk_media_controller_time_current, JjVideoView.time(0));
		total = text("sdk_media_controller_time_total", R.id.sdk_media_controller_time_total, JjVideoView.time(0));
		time.addView(current);
		time.addView(text("sdk_media_controller_time_line", R.id.sdk_media_controller_time_line, "/"));
		time.addView(total);
		seek = new SeekBar(context);
		seek.setId(id("sdk_media_controller_seek", R.id.sdk_media_controller_seek));
		seek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
			}

			@Override
			public void onStartTrackingTouch(SeekBar bar) {
			}

			@Override
			public void onStopTrackingTouch(SeekBar bar) {
				if (player != null && !seekDisabled) {
					player.seekTo(bar.getProgress());
				}
			}
		});
		ImageButton direction = button("sdk_media_controller_direction", R.id.sdk_media_controller_direction, "全屏");
		direction.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (getContext() instanceof Activity) {
					Activity activity = (Activity) getContext();
					activity.setRequestedOrientation(activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE
							? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
				}
			}
		});
		control.addView(playPause);
		control.addView(time);
		control.addView(seek, new LinearLayout.LayoutParams(0, WRAP, 1));
		control.addView(direction);
		RelativeLayout.LayoutParams bottom = new RelativeLayout.LayoutParams(MATCH, WRAP);
		bottom.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		root.addView(control, bottom);
	}

	private int id(String name, int sdkId) {
		return resource(name, "id", sdkId);
	}

	/** The host app's resource of that name and type (its resources declare the SDK's), else the SDK's own. */
	private int resource(String name, String type, int sdkId) {
		int id = getResources().getIdentifier(name, type, getContext().getPackageName());
		return id != 0 ? id : sdkId;
	}

	private LinearLayout row(String name, int sdkId) {
		LinearLayout row = new LinearLayout(getContext());
		row.setId(id(name, sdkId));
		row.setGravity(Gravity.CENTER_VERTICAL);
		row.setBackgroundColor(0x88000000);
		return row;
	}

	private TextView text(String name, int sdkId, String value) {
		TextView text = new TextView(getContext());
		text.setId(id(name, sdkId));
		text.setTextColor(Color.WHITE);
		text.setPadding(8, 4, 8, 4);
		text.setText(value);
		return text;
	}

	private ImageButton button(String name, int sdkId, String word) {
		ImageButton button = new ImageButton(getContext());
		button.setId(id(name, sdkId));
		button.setBackgroundColor(Color.TRANSPARENT);
		button.setImageDrawable(new Word(word, getResources().getDisplayMetrics().density));
		return button;
	}

	/** Called by JjVideoView.setMediaController. */
	public void setMediaPlayer(JjVideoView player) {
		this.player = player;
		refresh();
	}

	public void setTitle(String title) {
		name.setText(title);
	}

	/** With true, the seek bar no longer seeks (live streams). */
	public void setSeekFalse(boolean disabled) {
		seekDisabled = disabled;
		seek.setEnabled(!disabled);
	}

	/** Shows the controller with its top and bottom bars. */
	public void setControlVisible() {
		setVisibility(VISIBLE);
		panel.setVisibility(VISIBLE);
		control.setVisibility(VISIBLE);
		refresh();
	}

	/** Shows the player's state; while it plays, again every second. */
	public void refresh() {
		removeCallbacks(tick);
		if (player == null) {
			return;
		}
		boolean playing = player.isPlaying();
		((Word) playPause.getDrawable()).word = playing ? "暂停" : "播放";
		playPause.invalidate();
		current.setText(JjVideoView.time(player.getCurrentPosition()));
		total.setText(JjVideoView.time(player.getDuration()));
		seek.setMax(player.getDuration());
		seek.setProgress(player.getCurrentPosition());
		if (playing && isAttachedToWindow()) {
			postDelayed(tick, 1000);
		}
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		refresh();
	}

	@Override
	protected void onDetachedFromWindow() {
		removeCallbacks(tick);
		super.onDetachedFromWindow();
	}

	/** A button face that shows a word. */
	private static class Word extends Drawable {
		private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		String word;

		Word(String word, float density) {
			this.word = word;
			paint.setColor(Color.WHITE);
			paint.setTextSize(14 * density);
		}

		@Override
		public void draw(Canvas canvas) {
			canvas.drawText(word, getBounds().left, getBounds().centerY() + paint.getTextSize() / 3, paint);
		}

		@Override
		public int getIntrinsicWidth() {
			return (int) paint.measureText("全屏全");
		}

		@Override
		public int getIntrinsicHeight() {
			return (int) (paint.getTextSize() * 1.5f);
		}

		@Override
		public void setAlpha(int alpha) {
			paint.setAlpha(alpha);
		}

		@Override
		public void setColorFilter(ColorFilter filter) {
			paint.setColorFilter(filter);
		}

		@Override
		public int getOpacity() {
			return PixelFormat.TRANSLUCENT;
		}
	}
}
