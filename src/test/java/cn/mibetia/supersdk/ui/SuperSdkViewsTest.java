package cn.mibetia.supersdk.ui;

import static org.junit.Assert.*;

import android.app.Activity;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cn.mibetia.supersdk.common.ResIds;
import cn.mibetia.supersdk.common.ResourceUtils;

@RunWith(RobolectricTestRunner.class)
public class SuperSdkViewsTest {

	@Test
	public void everyResIdsValueLoadsItsResource() {
		Activity act = Robolectric.buildActivity(Activity.class).setup().get();
		Resources res = act.getResources();
		int[] drawables = { ResIds.drawable.floatIcon, ResIds.drawable.floatIconLeftIdle,
				ResIds.drawable.floatIconRightIdle, ResIds.drawable.loadingProgress,
				ResIds.drawable.codeBtnNormal, ResIds.drawable.codeBtnPressed };
		String[] names = { "ewan_supersdk_cw_game_center_nor", "ewan_supersdk_suspension_left_window_nor",
				"ewan_supersdk_suspension_right_window_nor", "ewan_supersdk_progressdialog",
				"ewan_supersdk_bindrole_get_code_again_nor", "ewan_supersdk_bindrole_get_code_again_sel" };
		for (int i = 0; i < drawables.length; i++) {
			assertEquals(names[i], res.getResourceEntryName(drawables[i]));
			assertNotNull(res.getDrawable(drawables[i]));
		}
		assertTrue(res.getString(ResIds.string.userAgreement).length() > 0);
		assertEquals("supersdk_dialog", res.getResourceEntryName(ResIds.style.loadingDialog));
		act.getTheme().applyStyle(ResIds.style.loadingDialog, true);

		int[][] menus = { { ResIds.layout.floatMenuLeft, ResIds.id.leftPlatform, ResIds.id.leftSwitchAccount },
				{ ResIds.layout.floatMenuRight, ResIds.id.rightPlatform, ResIds.id.rightSwitchAccount } };
		for (int[] m : menus) {
			LinearLayout menu = (LinearLayout) act.getLayoutInflater().inflate(m[0], null, false);
			assertTrue(menu.findViewById(m[1]) instanceof LinearLayout);
			assertTrue(menu.findViewById(m[2]) instanceof LinearLayout);
		}
	}

	@Test
	public void updateViewBuildsOnUpdateDialogLayout() {
		Activity act = Robolectric.buildActivity(Activity.class).setup().get();
		UpdateView view = new UpdateView(act);
		act.setContentView(view);
		UpdateLayout layout = view.getUpdateLayout();

		// the parts are UpdateDialogLayout's own, under the update screen's names
		assertSame(layout.getDownloadBar(), layout.getProgressBar());
		assertSame(layout.getTipTv(), layout.getProgressBarTipsTv());
		assertSame(layout.getCenterBtn(), layout.getMiddleBtn());
		assertSame(layout.getProgressLayout(), layout.getProgressBarLayout());
		assertSame(layout.getTipsUpdateLayout(), layout.getUpdateContentTv().getParent());
		// hiding the two-button row leaves the middle button
		ViewGroup two = layout.getTwoBtnLayout();
		assertSame(two, layout.getLeftBtn().getParent());
		assertSame(two, layout.getRightBtn().getParent());
		assertNotSame(two, layout.getMiddleBtn().getParent());
		assertEquals(View.GONE, layout.getTipsExitLayout().getVisibility());

		for (String art : new String[] { "red_nor", "red_sel", "grey_btn", "grey_sel", "blue_big_nor", "blue_big_sel" }) {
			assertNotNull(art, ResourceUtils.getAssetDrawable(act, "supersdk/ewan_supersdk_" + art + ".9.png"));
		}
		assertNull(ResourceUtils.getAssetDrawable(act, "supersdk/none.9.png"));
	}
}
