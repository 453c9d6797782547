/*
 * Builds an update dialog in code: a translucent panel inset from the screen edges, holding a
 * title bar, a centred scrolling text area, a hidden progress section and a bottom row of three
 * buttons. Only the one-argument constructor runs initLayout. initLayout first picks the panel
 * margins from the screen width and orientation, then creates and adds each child in turn. The
 * fields keep those children so the getters can hand them to other code, which can fill in text,
 * show the progress section or centre button, and set the bar's progress.
 */
package cn.mibetia.supersdk.ui;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.mibetia.supersdk.common.DimenUtils;
import cn.mibetia.supersdk.common.DisplayUtils;
import cn.mibetia.supersdk.common.ResourceUtils;

/**
 * 更新界面布局.
 *
 */
public class UpdateDialogLayout extends RelativeLayout {
	/**
	 * Ids passed to setId: 6 << 8 is 1536 for the title bar and 1537 for the tip label, so the two
	 * views have distinct ids.
	 */
	private static final int TITLE_BAR_ID = 6 << 8;
	private static final int TIP_TV_ID = (6 << 8) + 1;
	/**
	 * Children created in initLayout; each stays null until that method runs.
	 */
	private LinearLayout progressLayout;
	private TitleBarView barView;
	private TextView updateContentTv;
	private ProgressBar downloadBar;
	private TextView tipTv;
	private Button leftBtn;
	private Button centerBtn;
	private Button rightBtn;

	/**
	 * Neither this nor the two-argument constructor calls initLayout, so an instance built from
	 * XML has no children and every getter returns null.
	 */
	public UpdateDialogLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public UpdateDialogLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public UpdateDialogLayout(Context context) {
		super(context);
		// Builds the whole view tree at construction time.
		initLayout(context);
	}

	private void initLayout(Context context) {
		// Widths are matched exactly, so a width between the listed values keeps the default 30
		// and 20 dip margins set below.
		int width = DisplayUtils.getScreenWidth(context);
		int marginWidth = 30;//界面左右空出来的间距
		int marginHeight = 20;//界面上下空出来的间距
		if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			if (width == 800 || width == 854) {
				marginWidth = 30;
				marginHeight = 20;
			} else if (width == 960 && 640 == DisplayUtils.getScreenHeight(context)) {
				marginWidth=20;
				marginHeight=20;
			}else if (width == 960) {
				marginWidth=45;
				marginHeight=25;
			} else if (width >= 1280) {
				marginWidth = 55;
				marginHeight= 45;
			} else if(width == 480){
				marginWidth = 20;
				marginHeight = 15;
			} else if (width <480){
				marginWidth = 15;
				marginHeight = 10;
			}
			
		} else {
			// In portrait, 720 gives 35/90 dip, while a width such as 600 matches no branch and
			// keeps 30/20.
			if (width == 480) {
				marginWidth = 20;
				marginHeight = 55;
			} else if (width == 540 || 640 == width) {
				marginWidth = 25;
				marginHeight = 70;
			} else if (width == 720) {
				marginWidth = 35;
				marginHeight = 90;
			} else if (width >= 800) {
				marginWidth = 40;
				marginHeight = 100;
			} else if(width <= 320){
				marginWidth = 15;
				marginHeight = 25;
			}
		}
		RelativeLayout innerLayout = new RelativeLayout(context);
		RelativeLayout.LayoutParams innerLayoutParams = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		// Margins are converted from dip to pixels; the panel fills the parent apart from these
		// insets.
		innerLayoutParams.leftMargin = DimenUtils.dipToPx(context, marginWidth);
		innerLayoutParams.rightMargin = DimenUtils.dipToPx(context, marginWidth);
		innerLayoutParams.topMargin = DimenUtils.dipToPx(context, marginHeight);
		innerLayoutParams.bottomMargin = DimenUtils.dipToPx(context, marginHeight);
		innerLayout.setLayoutParams(innerLayoutParams);
		// The alpha byte 0xBC makes the light grey panel partly see-through.
		innerLayout.setBackgroundColor(0xBCDFDFDF);
		addView(innerLayout);

		barView = new TitleBarView(context);
		RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, DimenUtils.dipToPx(context, 45));
		// The title bar is 45 dip high and pinned to the panel's top. Its side buttons use
		// INVISIBLE rather than GONE, so they keep their space in its layout.
		titleParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
		barView.setLayoutParams(titleParams);
		barView.getLeftBtn().setVisibility(View.INVISIBLE);
		barView.getRightBtn().setVisibility(View.INVISIBLE);
		barView.getTitleTv().setText("更新");
		barView.setId(TITLE_BAR_ID);
		innerLayout.addView(barView);

		ScrollView scrollView = new ScrollView(context);
		RelativeLayout.LayoutParams scrollViewParams = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		// The scroll view is centred and has no rule relative to the title bar or the button row,
		// so only these margins bound it. For example, with marginWidth 30 its side margins are 50
		// dip.
		scrollViewParams.addRule(CENTER_IN_PARENT);
		scrollViewParams.leftMargin = DimenUtils.dipToPx(context, marginWidth + 20);
		scrollViewParams.rightMargin = DimenUtils.dipToPx(context, marginWidth + 20);
		scrollViewParams.topMargin = DimenUtils.dipToPx(context, marginHeight + 10);
		scrollViewParams.bottomMargin = DimenUtils.dipToPx(context, marginHeight + 20);
		scrollView.setLayoutParams(scrollViewParams);
		innerLayout.addView(scrollView);

		// The text view uses FrameLayout params because ScrollView is a FrameLayout subclass.
		updateContentTv = new TextView(context);
		FrameLayout.LayoutParams updateContentTvParams = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.WRAP_CONTENT);
		updateContentTv.setLayoutParams(updateContentTvParams);
		updateContentTv.setTextColor(0xFF013C6B);
		updateContentTv.setTextSize(18);
		updateContentTv.setGravity(Gravity.CENTER);

		updateContentTv.setShadowLayer(1.0f, 0.0f, 1.0f, 0xFF76E2F6);
		scrollView.addView(updateContentTv);

		progressLayout = new LinearLayout(context);
		RelativeLayout.LayoutParams progressLayoutParams = new RelativeLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		// The progress section is centred in the same place as the scroll view and starts GONE, so
		// making it visible draws it over the update text.
		progressLayoutParams.addRule(CENTER_IN_PARENT);
		progressLayout.setLayoutParams(progressLayoutParams);
		progressLayout.setOrientation(LinearLayout.VERTICAL);
		progressLayout.setVisibility(View.GONE);
		innerLayout.addView(progressLayout);

		tipTv = new TextView(context);
		LinearLayout.LayoutParams tipTvParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		tipTvParams.bottomMargin = DimenUtils.dipToPx(context, 10);
		tipTv.setGravity(Gravity.CENTER);
		tipTv.setLayoutParams(tipTvParams);
		tipTv.setTextColor(0xFF013C6B);
		tipTv.setText("下载中...");
		tipTv.setShadowLayer(1.0f, 0.0f, 1.0f,0xFF76E2F6);
		tipTv.setId(TIP_TV_ID);
		tipTv.setTextSize(18);
		progressLayout.addView(tipTv);

		FrameLayout downloadBarLayout = new FrameLayout(context);
		LinearLayout.LayoutParams downloadFlParams = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		// Insets the bar's container 50 dip on each side of the progress section.
		downloadFlParams.leftMargin = DimenUtils.dipToPx(context, 50);
		downloadFlParams.rightMargin = DimenUtils.dipToPx(context, 50);
		downloadBarLayout.setLayoutParams(downloadFlParams);
		progressLayout.addView(downloadBarLayout);

		downloadBar = new ProgressBar(context, null,
				android.R.attr.progressBarStyleHorizontal);
		FrameLayout.LayoutParams downloadParams = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT,
				DimenUtils.dipToPx(context, 30));
		// Rebuilds the bar's layer drawable layer by layer, keeping each layer's position so its
		// id still maps to the same index. If the cast or any step throws, setProgressDrawable is
		// never reached and the platform's default drawable stays.
		try {
			LayerDrawable progressDrawable = (LayerDrawable) downloadBar.getProgressDrawable();
			Drawable[] outDrawables = new Drawable[progressDrawable.getNumberOfLayers()];

			for (int i = 0; i < progressDrawable.getNumberOfLayers(); i++) {
				int id = progressDrawable.getId(i);

				switch (id) {
					case android.R.id.background:
							GradientDrawable bgDrawable = new GradientDrawable(
									GradientDrawable.Orientation.TOP_BOTTOM,
									new int[] { 0xffffffff, 0xffe3e2e2,0xffd5d4d4 });
							// The background layer is replaced by a vertical grey gradient.
							bgDrawable.setGradientRadius(10);
							outDrawables[i] = bgDrawable;
						break;
					case android.R.id.progress:
						// The progress layer is a ClipDrawable. The new one clips a blue gradient
						// from the left edge, and it copies the old level so any fill already
						// shown is kept.
						ClipDrawable oldDrawable = (ClipDrawable) progressDrawable.getDrawable(i);

						GradientDrawable pgDrawable = new GradientDrawable(
								GradientDrawable.Orientation.TOP_BOTTOM,
								new int[] {0xFF2E8FD2,0xFF257EBD,0xFF1C6EAA });
						pgDrawable.setGradientRadius(10);
						ClipDrawable proDrawable = new ClipDrawable(pgDrawable,
								Gravity.LEFT, ClipDrawable.HORIZONTAL);
						proDrawable.setLevel(oldDrawable.getLevel());
						outDrawables[i] = proDrawable;
						break;
					// The secondary-progress layer and any unknown layer are reused unchanged.
					case android.R.id.secondaryProgress:
						outDrawables[i] = progressDrawable.getDrawable(i);
						break;
					default:
						outDrawables[i] = progressDrawable.getDrawable(i);
						break;
				}
			}
			downloadBar.setProgressDrawable(new LayerDrawable(outDrawables));
		} catch (Exception e) {
			e.printStackTrace();
		}

		// With max 100, progress values are read as 0 to 100.
		downloadBar.setMax(100);
		downloadBar.setIndeterminate(false);
		downloadBar.setLayoutParams(downloadParams);
		downloadBarLayout.addView(downloadBar);

		// The button row is 40 dip high, aligned to the panel's bottom with a 20 dip bottom margin
		// and 25 dip side margins.
		RelativeLayout bottomLayout = new RelativeLayout(context);
		RelativeLayout.LayoutParams bottomLayoutParams = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, DimenUtils.dipToPx(context, 40));
		bottomLayoutParams.addRule(ALIGN_PARENT_BOTTOM, TRUE);
		bottomLayoutParams.bottomMargin = DimenUtils.dipToPx(context, 20);
		bottomLayoutParams.leftMargin = DimenUtils.dipToPx(context, 25);
		bottomLayoutParams.rightMargin = DimenUtils.dipToPx(context, 25);
		bottomLayout.setLayoutParams(bottomLayoutParams);
		innerLayout.addView(bottomLayout);

		leftBtn = new Button(context);
		leftBtn.setText("退出游戏");
		RelativeLayout.LayoutParams leftBtnParams = new RelativeLayout.LayoutParams(
				DimenUtils.dipToPx(context, 100), DimenUtils.dipToPx(context, 40));
		// The left button sits at the row's left edge, 100 by 40 dip, and uses red pressed and
		// normal images loaded from assets.
		leftBtnParams.addRule(ALIGN_PARENT_LEFT);
		leftBtn.setLayoutParams(leftBtnParams);
		leftBtn.setBackgroundDrawable(ResourceUtils.createStateDrawable(
								context,
								ResourceUtils
										.getAssetDrawable(context,
												"supersdk/ewan_supersdk_red_nor.9.png"),
								ResourceUtils
										.getAssetDrawable(context,
												"supersdk/ewan_supersdk_red_sel.9.png")));
		leftBtn.setTextColor(0xFFFFFFFF);
		leftBtn.setTextSize(18);
		leftBtn.setShadowLayer(1.0f, 0.0f, 1.0f, 0xFF891F02);
		bottomLayout.addView(leftBtn);

		centerBtn = new Button(context);
		centerBtn.setText("确定");
		RelativeLayout.LayoutParams centerBtnParams = new RelativeLayout.LayoutParams(
				DimenUtils.dipToPx(context, 100), DimenUtils.dipToPx(context, 40));
		// The centre button starts GONE, so only the left and right buttons show until other code
		// makes it visible.
		centerBtnParams.addRule(CENTER_HORIZONTAL);
		centerBtn.setLayoutParams(centerBtnParams);
		centerBtn.setVisibility(View.GONE);
		centerBtn.setBackgroundDrawable(ResourceUtils.createStateDrawable(
								context,
								ResourceUtils
										.getAssetDrawable(context,
												"supersdk/ewan_supersdk_grey_btn.9.png"),
								ResourceUtils
										.getAssetDrawable(context,
												"supersdk/ewan_supersdk_grey_sel.9.png")));
		centerBtn.setTextColor(0xFFFFFFFF);
		centerBtn.setShadowLayer(1.0f, 0.0f, 1.0f, 0xFFCECECE);
		centerBtn.setTextSize(18);

		bottomLayout.addView(centerBtn);

		rightBtn = new Button(context);
		rightBtn.setText("否");
		RelativeLayout.LayoutParams rightBtnParams = new RelativeLayout.LayoutParams(
				DimenUtils.dipToPx(context, 100), DimenUtils.dipToPx(context, 40));
		// The right button is pinned to the row's right edge, so the left and right buttons sit at
		// opposite ends on any panel width.
		rightBtnParams.addRule(ALIGN_PARENT_RIGHT);
		rightBtn.setLayoutParams(rightBtnParams);
		rightBtn.setBackgroundDrawable(ResourceUtils.createStateDrawable(
								context,
								ResourceUtils
										.getAssetDrawable(context,
												"supersdk/ewan_supersdk_blue_big_nor.9.png"),
								ResourceUtils
										.getAssetDrawable(context,
												"supersdk/ewan_supersdk_blue_big_sel.9.png")));
		rightBtn.setTextColor(0xFFFFFFFF);
		rightBtn.setShadowLayer(1.0f, 0.0f, 1.0f, 0xFF959395);
		rightBtn.setTextSize(18);
		bottomLayout.addView(rightBtn);
	}

	/**
	 * These getters return the views created by initLayout; all return null if only an
	 * AttributeSet constructor ran.
	 */
	public TextView getUpdateContentTv() {
		return updateContentTv;
	}

	public ProgressBar getDownloadBar() {
		return downloadBar;
	}

	public TextView getTipTv() {
		return tipTv;
	}

	public Button getLeftBtn() {
		return leftBtn;
	}

	public Button getCenterBtn() {
		return centerBtn;
	}

	public Button getRightBtn() {
		return rightBtn;
	}

	public LinearLayout getProgressLayout() {
		return progressLayout;
	}

	public TitleBarView getBarView() {
		return barView;
	}
}
