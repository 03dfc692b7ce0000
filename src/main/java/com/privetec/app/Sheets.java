/*
 * Builds and shows a dimmed bottom-sheet dialog around a caller's view. The view goes into a
 * padded, transparent ScrollView, and the window is pinned to the bottom at full width.
 * SystemInsets.fitSheet then adds navigation-bar padding on top of the ScrollView's own padding.
 * The returned Dialog is already showing.
 */
package com.privetec.app;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ScrollView;

/**
 * Builds application popups as bottom sheets wrapped in a {@link ScrollView}.
 *
 * <p>Content sits at the bottom of the screen, and the
 * {@link android.view.WindowManager.LayoutParams#SOFT_INPUT_ADJUST_RESIZE} flag
 * makes the window resize whenever the keyboard opens, so a focused field is not
 * hidden behind it. The ScrollView lets a sheet taller than the screen scroll;
 * shorter sheets size themselves to their content.
 */
public final class Sheets {
  private Sheets() {}

  /** Shows {@code content} as a resizing, scrollable bottom sheet. */
  public static Dialog bottom(Activity activity, View content) {
    Dialog dialog = new Dialog(activity);
    // The no-title feature must be requested before setContentView below; Android rejects window
    // features requested after content is added.
    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

    // Scrollable shell: a ScrollView that wraps the content, so a tall sheet scrolls
    // instead of running off-screen.
    ScrollView scroll = new ScrollView(activity);
    scroll.setBackgroundColor(Color.TRANSPARENT);
    scroll.setVerticalScrollBarEnabled(false);
    scroll.setOverScrollMode(View.OVER_SCROLL_NEVER);
    // With fillViewport off, short content keeps its own height instead of stretching, so the
    // WRAP_CONTENT window stays short.
    scroll.setFillViewport(false);
    // 14dp sides and 10dp bottom, e.g. 28px and 20px at density 2.0; fitSheet later adds the
    // navigation-bar inset to this bottom padding rather than replacing it.
    scroll.setPadding(dp(activity, 14), 0, dp(activity, 14), dp(activity, 10));
    scroll.addView(content, new FrameLayout.LayoutParams(
        FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
    dialog.setContentView(scroll);

    Window window = dialog.getWindow();
    if (window != null) {
      window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
      window.setGravity(Gravity.BOTTOM);
      // Full width, height wraps the content; resize with the keyboard.
      window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
      window.setDimAmount(0.55f);
      window.setWindowAnimations(R.style.SheetAnim);
      window.setSoftInputMode(
          WindowManager.LayoutParams.SOFT_INPUT_STATE_UNSPECIFIED
              | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }
    // Draw the sheet edge-to-edge and pad it so its content clears the navigation bar.
    SystemInsets.fitSheet(window, scroll);
    dialog.show();
    return dialog;
  }

  private static int dp(Activity a, int v) {
    // Rounds to the nearest pixel, e.g. 14dp at density 2.75 is 38.5, which becomes 39px.
    return Math.round(v * a.getResources().getDisplayMetrics().density);
  }
}
