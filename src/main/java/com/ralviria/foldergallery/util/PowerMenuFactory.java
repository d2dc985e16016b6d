/*
 * Builds the app's popup menus, each configured the same way with radius, shadow, lifecycle owner
 * and click listener. Callers receive a built menu and show it themselves. Two methods return text
 * PowerMenus with fixed labels. The other two return CustomPowerMenus drawn by CustomMenuAdapter
 * with plain string items.
 */
package com.ralviria.foldergallery.util;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;

import androidx.lifecycle.LifecycleOwner;

import com.ralviria.foldergallery.adapter.CustomMenuAdapter;
import com.plycold.photo.master.editor.R;
import com.skydoves.powermenu.CustomPowerMenu;
import com.skydoves.powermenu.MenuAnimation;
import com.skydoves.powermenu.OnDismissedListener;
import com.skydoves.powermenu.OnMenuItemClickListener;
import com.skydoves.powermenu.PowerMenu;
import com.skydoves.powermenu.PowerMenuItem;

public class PowerMenuFactory {
    /**
     * "Novel" starts selected because its second argument is true.
     */
    public static PowerMenu createBookCategoryMenu(Context context, LifecycleOwner lifecycleOwner, OnMenuItemClickListener<PowerMenuItem> itemClickListener, OnDismissedListener dismissListener) {
        // Selected items show white text on the primary color; all others are black on white.
        return new PowerMenu.Builder(context)
                .addItem(new PowerMenuItem("Novel", true))
                .addItem(new PowerMenuItem("Poetry", false))
                .addItem(new PowerMenuItem("Art", false))
                .addItem(new PowerMenuItem("Journals", false))
                .addItem(new PowerMenuItem("Travel", false))
                .setLifecycleOwner(lifecycleOwner)
                .setAnimation(MenuAnimation.SHOWUP_TOP_LEFT)
                .setMenuRadius(10f)
                .setMenuShadow(10f)
                .setTextColor(Color.BLACK)
                .setSelectedTextColor(Color.WHITE)
                .setMenuColor(Color.WHITE)
                .setSelectedMenuColor(context.getResources().getColor(R.color.colorPrimary))
                .setOnMenuItemClickListener(itemClickListener)
                .setOnDismissListener(dismissListener)
                .build();

    }



    // The profile menu.
    public static PowerMenu createProfileMenu(Context context, LifecycleOwner lifecycleOwner, OnMenuItemClickListener<PowerMenuItem> itemClickListener) {
        // Selection highlighting is off, so a click never leaves an item marked as selected.
        return new PowerMenu.Builder(context)
                .addItem(new PowerMenuItem("Profile", false))
                .addItem(new PowerMenuItem("Board", false))
                .addItem(new PowerMenuItem("Logout", false))
                .setLifecycleOwner(lifecycleOwner)
                .setAnimation(MenuAnimation.SHOWUP_TOP_RIGHT)
                .setMenuRadius(10f)
                .setMenuShadow(10f)
                .setTextColor(Color.BLACK)
                .setMenuColor(Color.WHITE)
                .setSelectedEffect(false)
                .setOnMenuItemClickListener(itemClickListener)
                .build();
    }

    /**
     * The item order depends on the device, so listeners must not rely on fixed positions. With
     * 1080 supported, position 0 is 1080 and 720p is 1; without it, 720p moves to 0 and 480p to 1.
     */
    public static CustomPowerMenu createResolutionMenu(Context context, LifecycleOwner lifecycleOwner, OnMenuItemClickListener itemClickListener) {
        boolean download1080  = DeviceResolutionChecker.isSupported(1080);

        ColorDrawable backColor = new ColorDrawable(Color.BLACK);
        CustomPowerMenu.Builder customBuilder = new CustomPowerMenu.Builder(context, new CustomMenuAdapter());
        // 1080p is only offered when the device supports it
        if(download1080)
            customBuilder.addItem("1080(FHD)");
        // These two resolutions are added on every device, after the optional 1080 item.
        customBuilder.addItem("720p(HD)").addItem("480p(SD)");
         // Items are separated by 1-high black dividers.
         customBuilder.setLifecycleOwner(lifecycleOwner)
                .setAnimation(MenuAnimation.FADE)
                .setMenuRadius(10F)
                .setMenuShadow(10F)
                .setDivider(backColor)
                .setDividerHeight(1)
                .setOnMenuItemClickListener(itemClickListener);


        return customBuilder.build();
    }

    /**
     * Builds a single-item message menu that takes focus.
     */
    public static CustomPowerMenu createLoginRequiredMenu(Context context, LifecycleOwner lifecycleOwner, OnMenuItemClickListener itemClickListener) {

            return new CustomPowerMenu.Builder(context, new CustomMenuAdapter())
                    .addItem("You need to login!")
                    .setLifecycleOwner(lifecycleOwner)
                    .setAnimation(MenuAnimation.ELASTIC_CENTER)
                    .setMenuRadius(10F)
                    .setMenuShadow(10F)
                    .setFocusable(true)
                    .setOnMenuItemClickListener(itemClickListener)
                    .setOnBackgroundClickListener(new View.OnClickListener() {
                        // The background click handler does nothing; item clicks still go to
                        // itemClickListener.
                        @Override
                        public void onClick(View view) {
                        }
                    })
                    .build();
    }

}
