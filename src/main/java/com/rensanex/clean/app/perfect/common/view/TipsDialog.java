/*
 * Shows a dialog of feature tips, each a row with a checkbox and a toggle that expands its
 * description, and turns on the checked features when the user applies. showIfNeeded gates on the
 * lock-screen switch, populateTips fills the adapter through isTipEnabled, and show displays the
 * dialog only when rows exist, sizing it to the screen width less 40dp. Checkbox clicks change the
 * TipItem objects in place, and applyTips later reads those same objects. Every close path goes
 * through cancel or dismiss, which clear the list, so the next showIfNeeded rebuilds it from
 * current preferences.
 */
package com.rensanex.clean.app.perfect.common.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.rensanex.clean.app.perfect.R;
import com.rensanex.clean.app.perfect.ads.external.helper.AdPrefs;
import com.rensanex.clean.app.perfect.common.event.FlagHolder;
import com.rensanex.clean.app.perfect.common.util.AppUtils;
import com.rensanex.clean.app.perfect.lock.permission.FloatPermissionManager;
import com.rensanex.clean.app.perfect.main.AdSwitchHelper;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

public class TipsDialog extends Dialog implements DialogInterface.OnCancelListener,
		DialogInterface.OnDismissListener, View.OnClickListener {

	/**
	 * Created once in initViews during construction; it owns the TipItem list that both the rows
	 * and applyTips use.
	 */
	private TipAdapter adapter;
	/**
	 * The overridden setters below only store the caller's listeners here, because the dialog
	 * registers itself with super and forwards from onCancel and onDismiss.
	 */
	private OnCancelListener cancelListener;
	private OnDismissListener dismissListener;

	/**
	 * tipId is the key used by isTipEnabled and applyTips (1 to 5), selected mirrors the checkbox,
	 * expanded controls whether description is visible, and an iconResId of 0 means no icon.
	 */
	private static class TipItem {
		int tipId;
		boolean selected;
		String title;
		int iconResId;
		boolean expanded;
		String description;
	}

	private static class TipAdapter extends BaseAdapter {

		private LayoutInflater inflater;
		/**
		 * addItem and clearItems do not notify, so callers must call notifyDataSetChanged
		 * themselves, as resetTips and populateTips do.
		 */
		private List<TipItem> items = new ArrayList<TipsDialog.TipItem>();

		public TipAdapter(Context ctx) {
			inflater = LayoutInflater.from(ctx);
		}
		
		public List<TipItem> getItems(){
			return items;
		}

		/**
		 * Notifies so the row is rebound and its checkbox and description visibility match the
		 * toggled item.
		 */
		void setItem(int position, TipItem item) {
			items.set(position, item);
			notifyDataSetChanged();
		}

		void addItem(TipItem item) {
			items.add(item);
		}

		void clearItems() {
			items.clear();
		}

		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public Object getItem(int position) {
			return items.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Positions serve as ids, so ids are not stable once the list is cleared and refilled.
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			TipViewHolder viewHolder = null;
			// Standard view-holder reuse: a fresh row caches its child views in the tag, and a
			// recycled row reads them back.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.item_layout_main_tips,
						parent, false);
				viewHolder = new TipViewHolder();
				viewHolder.selectedBox = (CheckBox) convertView
						.findViewById(R.id.cb_selected);
				viewHolder.titleView = (TextView) convertView
						.findViewById(R.id.title);
				viewHolder.icon = (ImageView) convertView
						.findViewById(R.id.iv_title);
				viewHolder.showBox = (CheckBox) convertView
						.findViewById(R.id.cb_show);
				viewHolder.contentView = (TextView) convertView
						.findViewById(R.id.content);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (TipViewHolder) convertView.getTag();
			}
			
			final TipItem item = items.get(position);
			viewHolder.selectedBox.setChecked(item.selected);
			viewHolder.titleView.setText(item.title);
			
			// Only the shortcut tip passes a drawable; the other tips pass 0, which hides the
			// icon.
			if (item.iconResId == 0) {
				viewHolder.icon.setVisibility(View.GONE);
			} else {
				viewHolder.icon.setVisibility(View.VISIBLE);
				viewHolder.icon.setImageResource(item.iconResId);
			}
			
			viewHolder.showBox.setChecked(item.expanded);
			viewHolder.contentView.setText(item.description);
			viewHolder.contentView.setVisibility(item.expanded ? View.VISIBLE
					: View.GONE);
			
			// Listeners are set again on every bind, because a recycled row would otherwise still
			// toggle the item of the position it showed before.
			viewHolder.selectedBox.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// If the list was cleared after this row was bound, a late click would make
					// items.set go past the end, so it is ignored.
					if (getCount() > position) {
						item.selected = !item.selected;
						setItem(position, item);
					}
				}
			});

			viewHolder.showBox.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (getCount() > position) {
						item.expanded = !item.expanded;
						setItem(position, item);
					}
				}
			});
			return convertView;
		}

		private static class TipViewHolder {

			CheckBox selectedBox;

			TextView titleView;

			ImageView icon;

			CheckBox showBox;

			TextView contentView;
		}

	}

	public TipsDialog(Context context, int theme) {
		super(context, theme);
		// Must run before initViews calls setContentView, since the platform rejects window
		// features requested after content is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		initViews();
	}

	private int getScreenDimension(boolean width) {
		int result;
		WindowManager wm = (WindowManager) getContext().getSystemService(
				Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		// Before API 13, the display size comes from getWidth and getHeight; from API 13 on, it
		// comes from DisplayMetrics.
		if (android.os.Build.VERSION.SDK_INT >= 13) {
			DisplayMetrics metrics = new DisplayMetrics();
			display.getMetrics(metrics);
			result = width ? metrics.widthPixels : metrics.heightPixels;
		} else {
			result = width ? display.getWidth() : display.getHeight();
		}
		return result;
	}

	private void addTip(
			int id,
			boolean defaultChecked,
			int titleResId,
			int drawResId,
			boolean expanded,
			int contentResId) {
		// Strings are resolved now, and the item is only appended, leaving the notify to
		// populateTips.
		TipItem item = new TipItem();

		item.tipId = id;
		item.selected = defaultChecked;
		item.title = getTipText(titleResId);
		item.iconResId = drawResId;
		item.expanded = expanded;
		item.description = getTipText(contentResId);
		adapter.addItem(item);
	}

	// A tip is offered only when its feature is switched on remotely and not yet enabled locally
	private boolean isTipEnabled(int tipId) {
		// The default branch makes any id outside 1 to 5 never appear.
		boolean result = true;
		switch (tipId) {
		case 5:
			result = AdSwitchHelper.getAppCleanState(getContext()) == 2
					&& !AdPrefs.isAppCleanOn(getContext());
			break;
		case 1:
			result = AdSwitchHelper.getLockScreenState(getContext()) == 2
					&& !AdPrefs.isLockScreenOn(getContext());
			break;
		case 4:
			result = AdSwitchHelper.getNotificationBarState(getContext()) == 2
					&& !AdPrefs.isNotificationBarOn(getContext());
			break;
		case 2:
			result = AdSwitchHelper.getShortcutState(getContext()) == 2
					&& !AdPrefs.isShortcutOn(getContext());
			break;
		case 3:
			result = AdSwitchHelper.getUnlockCleanState(getContext()) == 2
					&& !AdPrefs.isUnlockCleanOn(getContext());
			break;
		default:
			result = false;
			break;
		}
		return result;
	}
	
	private String getTipText(int resId) {
		// A resource id of 0 yields an empty string instead of being passed to getString.
		return resId == 0 ? "" : getContext().getString(resId);
	}

	private void initViews() {
		LayoutInflater inflater = LayoutInflater.from(getContext());
		View header = inflater.inflate(R.layout.layout_main_tips_dialog, null);
		ImageView closeButton = (ImageView) header.findViewById(R.id.bt_cancle);

		ScrollDisabledListView list = (ScrollDisabledListView) header
				.findViewById(R.id.lv_tips_content);
		View footer = inflater.inflate(R.layout.layout_main_tips_footer, null);
		TextView tipsFooterButton = (TextView) footer.findViewById(R.id.bt_apply);

		adapter = new TipAdapter(getContext());
		// On older platform versions, ListView requires footers to be added before setAdapter, so
		// this order matters.
		list.addFooterView(footer);
		list.setAdapter(adapter);

		closeButton.setOnClickListener(this);
		tipsFooterButton.setOnClickListener(this);

		setContentView(header);
		// Uses the super setters because this class's overrides only store listeners; the dialog
		// itself becomes the single entry point for cancel and dismiss.
		super.setOnDismissListener(this);
		super.setOnCancelListener(this);

		Button lockModeButton = (Button) header.findViewById(R.id.button_app_ly);
		lockModeButton.setOnClickListener(this);
	}

	private int dpToPx(int dp) {
		float density = getContext().getResources().getDisplayMetrics().density;
		// Adding 0.5 before truncating rounds to the nearest pixel, for example 15dp at density
		// 1.5 gives 22.5 + 0.5 = 23.
		int pixels = (int) (dp * density + 0.5f);
		return pixels;
	}

	private void resetTips() {
		if (adapter != null && adapter.getCount() > 0) {
			adapter.clearItems();
			adapter.notifyDataSetChanged();
		}
	}

	private void populateTips() {
		// Clearing first keeps repeated calls from duplicating rows.
		resetTips();
		
		// The order of these checks fixes the row order (3, 1, 5, 2, 4); every tip starts checked
		// and collapsed.
		if(isTipEnabled(3)) {
			addTip(3, true, R.string.setting_unlock_title, 0, false,
					R.string.setting_enable_unlock_desc2);
		}

		if(isTipEnabled(1)) {
			addTip(1, true, R.string.setting_lock_title, 0, false,
					R.string.setting_enable_lock_desc2);
		}
		
		if(isTipEnabled(5)) {
			addTip(5, true, R.string.setting_apkclean_title, 0, false,
					R.string.setting_enable_apkclean_desc);
		}
		
		if(isTipEnabled(2)) {
			addTip(2, true, R.string.setting_shortcut_title,
					R.drawable.quickicon, false, R.string.setting_enable_shortcut_desc);
		}
		
		if(isTipEnabled(4)) {
			addTip(4, true,
					R.string.setting_notification_toggle_title, 0, false,
					R.string.setting_notification_toggle);
		}
		
		if (adapter != null)
			adapter.notifyDataSetChanged();
	}

	private void applyTips() {
		if (adapter != null) {
			List<TipItem> items = adapter.getItems();
			// Only checked items act, and each one only sets its preference to true; unchecked
			// items leave preferences unchanged.
			for (TipItem item : items) {
				int tipId = item.tipId;
				boolean enabled = item.selected;
				if (tipId == 1 && enabled) {
					AdPrefs.setLockScreenOn(getContext(), true);
					// Turning on the lock screen also asks for the floating-window permission.
					FloatPermissionManager.getInstance().ensureFloatPermission(
							getContext());
				}

				if (tipId == 2 && enabled) {
					AppUtils.createShortcutOnce(getContext());
					AdPrefs.setShortcutOn(getContext(), true);
				}
				
				if(tipId == 3 && enabled){
					AdPrefs.setUnlockCleanOn(getContext(), true);
				}
				
				if(tipId == 4 && enabled){
					// Posts a FlagHolder set to true on the default EventBus before the preference
					// is saved.
					FlagHolder flagEvent = new FlagHolder();
					flagEvent.setFlag(true);
					EventBus.getDefault().post(flagEvent);
					AdPrefs.setNotificationBarOn(getContext(), true);
				}
				
				if(tipId == 5 && enabled){
					AdPrefs.setAppCleanOn(getContext(), true);
				}
			}
		}
	}
	
	/**
	 * Does the same thing as tip 1 in applyTips, whatever the checkboxes say.
	 */
	private void enableLockMode(){
		AdPrefs.setLockScreenOn(getContext(), true);
		FloatPermissionManager.getInstance().ensureFloatPermission(
				getContext());
	}

	public void showIfNeeded() {
		if (!isShowing()) {
			// These conditions match isTipEnabled(1), so populateTips always adds at least the
			// lock-screen row and show's non-empty check passes.
			if (AdSwitchHelper.getLockScreenState(getContext()) == 2) {
				boolean enabledLockMode = AdPrefs.isLockScreenOn(getContext());
				if (!enabledLockMode) {
					populateTips();
					show();
				}
			}
		}
	}

	@Override
	public void cancel() {
		// Clears the rows before super.cancel, which in turn also dismisses the dialog.
		resetTips();
		super.cancel();
	}
	
	@Override
	public void dismiss() {
		resetTips();
		super.dismiss();
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		if (cancelListener != null)
			cancelListener.onCancel(dialog);
		
		resetTips();
	}

	/**
	 * All three buttons end in cancel(), so a registered cancel listener fires even after apply.
	 */
	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.bt_cancle:
			cancel();
			break;
		case R.id.bt_apply:
			// Must come before cancel, because cancel clears the items applyTips reads.
			applyTips();
			cancel();
			break;
		case R.id.button_app_ly:
			enableLockMode();
			cancel();
			break;
		}
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		if (dismissListener != null)
			dismissListener.onDismiss(dialog);
		
		resetTips();
	}

	@Override
	public void setOnCancelListener(OnCancelListener listener) {
		this.cancelListener = listener;
	}

	@Override
	public void setOnDismissListener(OnDismissListener listener) {
		this.dismissListener = listener;
	}

	@Override
	public void show() {
		// With no rows, show does nothing.
		if (adapter != null && adapter.getCount() > 0) {
			getWindow().setWindowAnimations(R.style.mystyle);
			super.show();
			// The width is set after super.show; for example, a 1080px-wide screen at density 3
			// gives 1080 - 120 = 960px.
			WindowManager.LayoutParams lp = getWindow().getAttributes();
			lp.width = getScreenDimension(true) - dpToPx(40);
			getWindow().setAttributes(lp);
		}
	}

}
