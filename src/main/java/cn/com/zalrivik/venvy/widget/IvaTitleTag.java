/*
 * Draws a tag made of a round 40dp icon overlapping one end of a single-line white title pill 26dp
 * tall, and keeps the icon swinging. initView builds the views and must run before the other
 * methods, which read mContext, titleView and iconView. setTitle sets the text and recomputes
 * contentWidth. setColor stores a color that applyLeftStyle or applyRightStyle turn into the pill
 * background while placing icon and pill on that side and starting an entry animation. setIcon
 * loads a URL or a fallback picked by the type code and restarts a Timer running IconSwingTask;
 * reset stops that timer.
 */
package cn.com.zalrivik.venvy.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.com.zalrivik.venvy.util.AnimationUtils2;
import cn.com.zalrivik.venvy.util.ColorUtils;
import cn.com.zalrivik.venvy.util.DensityUtils;
import cn.com.zalrivik.venvy.util.ResourceUtils;
import cn.com.zalrivik.venvy.widget.gif.GifImageView;

import java.util.Timer;

public final class IvaTitleTag extends BaseWidget {
    /**
     * Set only in initView; until then the dp conversions and drawable lookups have no context.
     */
    private Context mContext;
    private FrameLayout contentLayout;
    private TextView titleView;
    /**
     * Package-private because WidgetHandler reads it directly to clear and set the swing
     * animation.
     */
    GifImageView iconView;
    int index = 0;
    boolean visible = true;
    /**
     * Stays 1 until the constructor overwrites it, which happens only after super(context)
     * returns.
     */
    private int mIvaType = 1;
    private Timer timer;
    /**
     * Null until setColor receives a non-empty value; the style methods fall back to BaseWidget's
     * defaultColor while it is null or empty.
     */
    private String bgColor = null;
    /**
     * Messages sent to this handler are handled on the Looper of the thread that constructed the
     * widget, which is where WidgetHandler changes iconView.
     */
    public Handler handler = new WidgetHandler(this);

    public IvaTitleTag(Context context,int ivaType) {
        super(context);
        mIvaType = ivaType;
    }

    @Override public void setIcon(String icon) {
        super.setIcon(icon);
        // A non-empty URL wins unless it is the literal text "null". Otherwise the drawable
        // depends on mIvaType; types 1 and 2 share one resource, and any other type keeps the
        // current image, such as the loading drawable from initView.
        if (!TextUtils.isEmpty(icon) && !icon.equals("null") && iconView != null) {
            iconView.setImageUrl(icon);
        } else if (mIvaType == 1 && iconView != null) {
            iconView.setImageResource(ResourceUtils.getDrawableId(mContext, "venvy_iva_sdk_icon_baike"));
        } else if (mIvaType == 8 && iconView != null) {
            iconView.setImageResource(ResourceUtils.getDrawableId(mContext, "venvy_iva_sdk_icon_ad"));
        } else if (mIvaType == 2 && iconView != null) {
            iconView.setImageResource(ResourceUtils.getDrawableId(mContext, "venvy_iva_sdk_icon_baike"));
        } else if (mIvaType == 101 && iconView != null) {
            iconView.setImageResource(ResourceUtils.getDrawableId(mContext, "venvy_iva_sdk_icon_figure"));
        } else if (mIvaType == 102 && iconView != null) {
            iconView.setImageResource(ResourceUtils.getDrawableId(mContext, "venvy_iva_sdk_icon_site"));
        } else if (mIvaType == 103 && iconView != null) {
            iconView.setImageResource(ResourceUtils.getDrawableId(mContext, "venvy_iva_sdk_icon_googs"));
        }
        // Every call replaces the earlier timer with a new daemon timer that fires at once and then
        // every 1500 ms. WidgetHandler rotates iconView on messages 1 and 2.
        if (timer != null) {
            timer.cancel();
        }
        // A cancelled Timer throws IllegalStateException if scheduled again, so reset and this
        // method both rely on creating a fresh one.
        timer = new Timer(true);
        IconSwingTask task = new IconSwingTask(this);
        timer.schedule(task,0,1500);
    }

    @Override public void setColor(String bgColor) {
        super.setColor(bgColor);
        // An empty or null color leaves the earlier stored value in place instead of clearing it.
        if (!TextUtils.isEmpty(bgColor)) {
            this.bgColor = ColorUtils.formatColor(bgColor);
        }
    }

    @Override public void applyLeftStyle() {
        super.applyLeftStyle();
        // The 7dp top margin centres the 26dp pill on the 40dp icon: (40 - 26) / 2 = 7. The 20dp
        // left margin puts the pill's first 20dp under the icon.
        LayoutParams contentParams = new LayoutParams(LayoutParams.WRAP_CONTENT, DensityUtils.dip2px(mContext, 26));
        contentParams.topMargin = DensityUtils.dip2px(mContext, 7);
        contentParams.gravity = Gravity.LEFT | Gravity.TOP;
        contentParams.leftMargin = DensityUtils.dip2px(mContext, 20);
        contentLayout.setLayoutParams(contentParams);

        LayoutParams iconParams =
                new LayoutParams(DensityUtils.dip2px(mContext, 40), DensityUtils.dip2px(mContext, 40));
        iconParams.gravity = Gravity.LEFT | Gravity.TOP;
        iconView.setLayoutParams(iconParams);

        int bgColor;
        // Color.parseColor throws IllegalArgumentException for a string it does not recognise, so
        // the stored or default value must be a parseable color.
        if (!TextUtils.isEmpty(this.bgColor)) {
            //设置颜色
            bgColor = Color.parseColor(this.bgColor);
        } else {
            bgColor = Color.parseColor(defaultColor);
        }

        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(bgColor);
        float corner = DensityUtils.dip2px(mContext, 13);
        // Radii are x,y pairs for top-left, top-right, bottom-right and bottom-left. 13dp is half
        // the 26dp height, so the right end is a half circle.
        drawable.setCornerRadii(new float[] { 0, 0, corner, corner, corner, corner, corner, 0 });
        drawable.setStroke(1, bgColor);
        titleView.setBackgroundDrawable(drawable);
        // A 25dp left padding clears the 20dp of pill covered by the icon with 5dp to spare.
        titleView.setPadding(DensityUtils.dip2px(mContext, 25), DensityUtils.dip2px(mContext, 3),
                DensityUtils.dip2px(mContext, 10), DensityUtils.dip2px(mContext, 3));
        titleView.startAnimation(AnimationUtils2.createLeftAnimation());
    }

    @Override public void applyRightStyle() {
        super.applyRightStyle();
        LayoutParams iconParams =
                new LayoutParams(DensityUtils.dip2px(mContext, 40), DensityUtils.dip2px(mContext, 40));
        iconParams.gravity = Gravity.RIGHT | Gravity.TOP;
        iconView.setLayoutParams(iconParams);

        // Mirrors applyLeftStyle with the icon top-right. The pill width comes from the title's
        // measured width rather than WRAP_CONTENT.
        LayoutParams contentParams = new LayoutParams(DensityUtils.getViewWidth(titleView), DensityUtils.dip2px(mContext, 26));
        contentParams.topMargin = DensityUtils.dip2px(mContext, 7);
        contentParams.gravity = Gravity.RIGHT | Gravity.TOP;
        contentParams.rightMargin = DensityUtils.dip2px(mContext, 20);
        contentLayout.setLayoutParams(contentParams);

        int bgColor;
        if (!TextUtils.isEmpty(this.bgColor)) {
            //设置颜色
            bgColor = Color.parseColor(this.bgColor);
        } else {
            bgColor = Color.parseColor(defaultColor);
        }

        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(bgColor);
        float corner = DensityUtils.dip2px(mContext, 13);
        // Here the rounding falls on the left end, away from the icon, and the 25dp padding moves
        // to the right side.
        drawable.setCornerRadii(new float[] { corner, corner, 0, corner, 0, corner, corner, corner });
        drawable.setStroke(1, bgColor);
        titleView.setBackgroundDrawable(drawable);
        titleView.setPadding(DensityUtils.dip2px(mContext, 10), DensityUtils.dip2px(mContext, 3),
                DensityUtils.dip2px(mContext, 25), DensityUtils.dip2px(mContext, 3));
        titleView.startAnimation(AnimationUtils2.createRightAnimation());
    }

    @Override public void reset() {
        super.reset();
        // Nulling the field lets a later setIcon skip the cancel and start a fresh timer.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    @Override public int getContentWidth() {
        super.getContentWidth();
        // contentWidth is only updated by setTitle, so this returns the value from the most recent
        // title.
        return contentWidth;
    }

    @Override public int getTextWidth() {
        super.getTextWidth();
        return DensityUtils.getViewWidth(titleView);
    }

    @Override public void initView(Context context) {
        super.initView(context);
        mContext = context;
        //文本内容层
        contentLayout = new FrameLayout(mContext);
        // Same placement as applyLeftStyle, so the tag lays out left-aligned even before a style
        // is applied.
        LayoutParams contentParams = new LayoutParams(LayoutParams.WRAP_CONTENT, DensityUtils.dip2px(mContext, 26));
        contentParams.topMargin = DensityUtils.dip2px(mContext, 7);
        contentParams.gravity = Gravity.LEFT | Gravity.TOP;
        contentParams.leftMargin = DensityUtils.dip2px(mContext, 20);
        contentLayout.setLayoutParams(contentParams);
        //标题文本
        titleView = new TextView(mContext);
        // Caps the title at 15 ems on one line; setTitle adds the ellipsis for longer text.
        titleView.setMaxEms(15);//最大字数
        titleView.setSingleLine();
        titleView.setGravity(Gravity.CENTER);
        titleView.setMinWidth(DensityUtils.dip2px(mContext, 40));
        titleView.setTextColor(Color.WHITE);
        titleView.setTextSize(14);
        titleView.setPadding(DensityUtils.dip2px(mContext, 25), DensityUtils.dip2px(mContext, 3),
                DensityUtils.dip2px(mContext, 10), DensityUtils.dip2px(mContext, 3));
        LayoutParams tvParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        titleView.setLayoutParams(tvParams);
        contentLayout.addView(titleView);
        //图片ICON
        iconView = new GifImageView(mContext);
        iconView.setOval(true);
        iconView.setImageResource(ResourceUtils.getDrawableId(mContext, "venvy_iva_sdk_icon_loading"));
        LayoutParams iconParams =
                new LayoutParams(DensityUtils.dip2px(mContext, 40), DensityUtils.dip2px(mContext, 40));
        iconView.setLayoutParams(iconParams);

        // FrameLayout draws children in the order they are added, so the icon is drawn over the
        // pill's end.
        addView(contentLayout);
        addView(iconView);
    }

    @Override public void setTitle(String title) {
        super.setTitle(title);
        // A null or empty title leaves the previous text, but contentWidth below is still
        // recomputed.
        if (!TextUtils.isEmpty(title) && titleView != null) {
            if (title.length() <= 15) {
                titleView.setText(title);
            } else {
                titleView.setMaxEms(15);
                titleView.setEllipsize(TextUtils.TruncateAt.END);
                titleView.setText(title);
            }
        }
        // Adds the 20dp margin to the text width; at density 2 and a 100px title this gives 40 +
        // 100 = 140px.
        contentWidth = DensityUtils.dip2px(mContext, 20) + DensityUtils.getViewWidth(titleView);
    }
}
