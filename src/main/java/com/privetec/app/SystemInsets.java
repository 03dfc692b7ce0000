/*
 * Makes windows draw behind the system bars on Android 11+ and pads chosen views so their content
 * clears those bars. Each public entry point first turns off decor fitting, then calls pad once
 * per region. pad applies a first estimate from framework dimens. It then installs an insets
 * listener that reapplies real inset values on every pass, always on top of the padding captured
 * at install time.
 */
package com.privetec.app;

import android.app.Activity;
import android.content.Context;
import android.graphics.Insets;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowInsets;

/**
 * Window insets for an edge-to-edge app.
 *
 * Each activity pads its own layout regions instead of handling insets once at the
 * root. The helpers add the inset to each region's EXISTING padding on every
 * insets pass, so content clears the bars while backgrounds reach the screen edge.
 *
 * Everything is a silent no-op before Android 11 (API 30), and for a null
 * activity/window or a view without layout params.
 */
public final class SystemInsets {
  private SystemInsets() {}

  /**
   * Makes the activity edge-to-edge and pads three of its regions for the bars.
   * The header pads for the status bar, the content region pads for the navigation
   * bar (growing its height when it has a fixed one), and the footer pads for the
   * navigation bar. Any region may be null.
   */
  public static void fit(Activity activity, View header, View content, View footer) {
    if (!edgeToEdge(activity)) return;
    pad(header, true, false, false);
    // Only the content region passes growBottom, so only it can gain extra height along with its
    // bottom padding.
    pad(content, false, true, true);
    pad(footer, false, true, false);
  }

  /**
   * Makes the activity edge-to-edge for a full-screen layout, padding the root for
   * both the status and navigation bars.
   */
  public static void fitScreen(Activity activity, View root) {
    if (!edgeToEdge(activity)) return;
    pad(root, true, true, false);
  }

  /**
   * Makes a dialog's own window edge-to-edge and pads the sheet for the
   * navigation bar.
   */
  public static void fitSheet(Window window, View root) {
    if (window == null || root == null || Build.VERSION.SDK_INT < 30) return;
    // Unlike fit and fitScreen, this targets the dialog's own window, because a dialog draws in a
    // separate window from its activity.
    window.setDecorFitsSystemWindows(false);
    pad(root, false, true, false);
  }

  /** Turns on edge-to-edge when running on API 30+; true when it did. */
  private static boolean edgeToEdge(Activity activity) {
    if (activity == null || Build.VERSION.SDK_INT < 30) return false;
    activity.getWindow().setDecorFitsSystemWindows(false);
    return true;
  }

  /**
   * Applies padding for each requested inset, keeping the view's own padding and
   * adding on top. With {@code growBottom}, a view with a fixed height also grows
   * by the bottom inset, so its content keeps its room above the added padding.
   */
  private static void pad(final View view, final boolean top, final boolean bottom,
      final boolean growBottom) {
    if (view == null || view.getLayoutParams() == null) return;
    // Original padding is captured once, so each insets pass adds to it rather than to the last
    // result. For example, a bottom padding of 10 with an inset of 48 stays 58 on every pass
    // instead of growing to 106.
    final int paddingLeft = view.getPaddingLeft();
    final int paddingTop = view.getPaddingTop();
    final int paddingRight = view.getPaddingRight();
    final int paddingBottom = view.getPaddingBottom();
    // Positive only for a fixed pixel height; MATCH_PARENT and WRAP_CONTENT are negative
    // constants, so the grow test below excludes them.
    final int baseHeight = view.getLayoutParams().height;
    final boolean grow = growBottom && baseHeight > 0; // WRAP/MATCH sizes already cover the extra
    // First layout uses framework bar heights as an estimate until the listener receives real
    // insets.
    apply(view, paddingLeft, paddingTop, paddingRight, paddingBottom, baseHeight, grow,
        top ? dimen(view.getContext(), "status_bar_height") : 0,
        bottom ? dimen(view.getContext(), "navigation_bar_height") : 0);
    view.setOnApplyWindowInsetsListener(new View.OnApplyWindowInsetsListener() {
      @Override
      public WindowInsets onApplyWindowInsets(View target, WindowInsets insets) {
        // Index 1 is the top inset and index 3 the bottom; left and right are read but not
        // applied.
        int[] bars = bars(insets);
        apply(target, paddingLeft, paddingTop, paddingRight, paddingBottom, baseHeight, grow,
            top ? bars[1] : 0, bottom ? bars[3] : 0);
        // The insets are returned unchanged, so nothing is consumed for other views.
        return insets;
      }
    });
    // Asks the framework for an insets pass so the listener runs without waiting for one.
    view.requestApplyInsets();
  }

  private static void apply(View view, int left, int top, int right, int bottom,
      int baseHeight, boolean grow, int topInset, int bottomInset) {
    view.setPadding(left, top + topInset, right, bottom + bottomInset);
    if (grow) {
      ViewGroup.LayoutParams lp = view.getLayoutParams();
      // Height is rebuilt from the captured base each time, e.g. 56 + 48 = 104px, so repeated
      // passes never stack.
      lp.height = baseHeight + bottomInset;
      view.setLayoutParams(lp);
    }
  }

  /** System bar and display cutout insets as {left, top, right, bottom}. */
  private static int[] bars(WindowInsets insets) {
    if (Build.VERSION.SDK_INT >= 30) {
      Insets bars = insets.getInsets(
          WindowInsets.Type.systemBars() | WindowInsets.Type.displayCutout());
      return new int[] {bars.left, bars.top, bars.right, bars.bottom};
    }
    return new int[] {insets.getSystemWindowInsetLeft(), insets.getSystemWindowInsetTop(),
        insets.getSystemWindowInsetRight(), insets.getSystemWindowInsetBottom()};
  }

  /** Reads a framework dimen (e.g. {@code status_bar_height}) in pixels. */
  private static int dimen(Context context, String name) {
    // getIdentifier returns 0 when the dimen does not exist, which gives no padding.
    int id = context.getResources().getIdentifier(name, "dimen", "android");
    return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
  }
}
