/*
 * Acts as an edit menu for a selected sticker, turning button taps into calls on a
 * MenuEditListener. The six rotate and flip buttons forward straight to the listener and do
 * nothing while it is null. The opacity button swaps an OpacityFragment into the bottom menu
 * container; slider moves come back through onOpacityChanged and are forwarded as setOpacity.
 * Attach the listener with setListener before the menu is used, or taps are dropped.
 */
package com.ralviria.foldergallery.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.plycold.photo.master.editor.R;
import com.xiaopo.flying.sticker.Sticker;

public class MenuEditIconFragment extends BaseFragment implements View.OnClickListener, OpacityFragment.OpacityListener {
    private int containerId;
    /**
     * Public, and also set by the chained setListener; every forwarding call checks it for null
     * first.
     */
    public MenuEditListener listener = null;
    private Sticker sticker;



    /**
     * Implemented by whoever owns the sticker; setOpacity receives values on the OpacityFragment's
     * 0 to 255 slider scale.
     */
    public interface MenuEditListener {
        void flipDown();

        void flipLeft();

        void flipRight();

        void flipTop();

        void rotateLeft();

        void rotateRight();

        void setOpacity(int opacity);
    }

    /**
     * sticker must be non-null before the opacity button is tapped, because that tap reads
     * from it.
     */
    public static MenuEditIconFragment newInstance(Bundle extras, int containerId, Sticker sticker) {
        MenuEditIconFragment icon = new MenuEditIconFragment();
        icon.containerId = containerId;
        icon.setArguments(extras);
        icon.sticker = sticker;
        return icon;
    }

    private void setupExtras() {
    }

    public MenuEditIconFragment setListener(MenuEditListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * button_thug_life is the button that opens the opacity slider, as onClick shows.
     */
    private void bindButtons() {
        findView(R.id.button_thug_life).setOnClickListener(this);
        findView(R.id.btn_rotate_left).setOnClickListener(this);
        findView(R.id.btn_rotate_right).setOnClickListener(this);
        findView(R.id.btn_flip_left).setOnClickListener(this);
        findView(R.id.btn_flip_right).setOnClickListener(this);
        findView(R.id.btn_flip_top).setOnClickListener(this);
        findView(R.id.btn_flip_down).setOnClickListener(this);
    }

    /**
     * Called by the OpacityFragment opened from onClick, which only reports user drags.
     */
    @Override
    public void onOpacityChanged(int opacity) {
        if (listener != null) {
            listener.setOpacity(opacity);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // addToBackStack lets a Back press undo the replace and restore what the bottom
            // container held before; the entry is named with StickerFragment's simple name.
            case R.id.button_thug_life:
                // Places an OpacityFragment in the bottom menu container. It is seeded from
                // sticker and registered with this fragment as its listener.
                getFragmentManager().beginTransaction().replace(R.id.container_menu_bottom, new OpacityFragment().setProgress(sticker.getAlpha()).setListener(this)).addToBackStack(StickerFragment.class.getSimpleName()).commit();
                return;
            case R.id.btn_flip_down:
                // Each flip and rotate case follows the same pattern: forward when a listener is
                // set, otherwise ignore the tap.
                if (listener != null) {
                    listener.flipDown();
                    return;
                }
                return;
            case R.id.btn_flip_left:
                if (listener != null) {
                    listener.flipLeft();
                    return;
                }
                return;
            case R.id.btn_flip_right:
                if (listener != null) {
                    listener.flipRight();
                    return;
                }
                return;
            case R.id.btn_flip_top:
                if (listener != null) {
                    listener.flipTop();
                    return;
                }
                return;
            case R.id.btn_rotate_left:
                if (listener != null) {
                    listener.rotateLeft();
                    return;
                }
                return;
            case R.id.btn_rotate_right:
                if (listener != null) {
                    listener.rotateRight();
                    return;
                }
                return;
            default:
                return;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_menu_edit_icon, container, false);
    }

    @Override
    public void onViewReady() {
        // Buttons are bound here because findView needs the inflated layout.
        bindButtons();
        setupExtras();
    }
}
