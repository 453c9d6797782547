package cn.mibetia.supersdk.ui;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * 更新页面的根视图.
 *
 */
public class UpdateView extends FrameLayout {
	private UpdateLayout updateLayout;

	public UpdateView(Context context) {
		super(context);
		updateLayout = new UpdateLayout(context);
		addView(updateLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public UpdateLayout getUpdateLayout() {
		return updateLayout;
	}
}
