/*
 * Wires the shared bottom navigation bar: it styles the tab for the current activity as active,
 * and each tab or the refer button replaces the current activity with its target without
 * animation. forceRelogin clears the session and restarts at the login screen.
 */
package com.privetec.app;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.widget.ImageView;
import android.widget.TextView;

import com.privetec.app.databinding.NavBottomBinding;

public final class Nav {
  private Nav(){}

  /**
   * current must be the calling activity's class; it decides both which tab looks active and which
   * tap does nothing.
   */
  public static void setup(NavBottomBinding n, Activity a, Class<?> current) {
    highlight(n.icHome, n.txHome, current == HomeActivity.class);
    highlight(n.icPlans, n.txPlans, current == PlansActivity.class);
    highlight(n.icWallet, n.txWallet, current == WalletActivity.class);
    highlight(n.icProfile, n.txProfile, current == ProfileActivity.class);

    n.fabRefer.setOnClickListener(v -> open(a, current, ReferActivity.class));
    n.tabHome.setOnClickListener(v -> open(a, current, HomeActivity.class));
    n.tabPlans.setOnClickListener(v -> open(a, current, PlansActivity.class));
    n.tabWallet.setOnClickListener(v -> open(a, current, WalletActivity.class));
    n.tabProfile.setOnClickListener(v -> open(a, current, ProfileActivity.class));
  }

  /**
   * Active tabs get the accent colour, a pill background and a bold label; inactive ones clear the
   * background with resource 0 and go back to the neutral colour and normal weight.
   */
  private static void highlight(ImageView icon, TextView label, boolean active) {
    icon.setColorFilter(active ? 0xFFDB2777 : 0xFF64748B);
    icon.setBackgroundResource(active ? R.drawable.bg_pill_pink100 : 0);
    label.setTextColor(active ? 0xFFDB2777 : 0xFF64748B);
    label.setTypeface(null, active ? Typeface.BOLD : Typeface.NORMAL);
  }

  /**
   * Finishing the current activity after starting the target keeps tab switches from piling up on
   * the back stack; a transition of 0, 0 turns off the animation.
   */
  private static void open(Activity a, Class<?> current, Class<?> target) {
    if (current == target) return;
    a.startActivity(new Intent(a, target));
    a.overridePendingTransition(0, 0);
    a.finish();
  }


  /**
   * finishAffinity closes every activity in the task, so Back can't return to signed-in screens.
   */
  public static void forceRelogin(Activity a) {
    new SessionManager(a).clear();
    a.startActivity(new Intent(a, LoginActivity.class));
    a.overridePendingTransition(0, 0);
    a.finishAffinity();
  }
}
