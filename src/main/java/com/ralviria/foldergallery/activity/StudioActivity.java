/*
 * Lists the video files found by ClickUtils in a RecyclerView and lets the user play, open, share,
 * rename, delete and inspect them one at a time, or delete several at once through a support
 * action mode. One ArrayList, videoList, is shared with VideoAdapter, and every reload goes
 * through loadVideos, which reads the videos on a worker thread and refills that same instance on
 * the main thread before notifying the adapter. Selection state lives in selectedVideos,
 * selectedCount and the items' own selected flags, and onDestroyActionMode resets all three. The
 * sort order is kept in the preference "choose_sort_order" and indexes the four sort menu items. A
 * broadcast with action "delete_videl" also triggers a reload; its receiver is registered in
 * setupViews and unregistered in onDestroy.
 */
package com.ralviria.foldergallery.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.text.InputFilter;
import android.text.InputType;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.view.ActionMode;
import androidx.appcompat.widget.PopupMenu;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.bsoft.core.AdHelper;
import com.bsoft.core.DialogHelper;
import com.ralviria.foldergallery.adapter.VideoAdapter;
import com.ralviria.foldergallery.custom.WrapContentLinearLayoutManager;
import com.ralviria.foldergallery.data.VideoItem;
import com.ralviria.foldergallery.util.ClickUtils;
import com.ralviria.foldergallery.util.Logger;
import com.ralviria.foldergallery.util.NavigationUtils;
import com.ralviria.foldergallery.util.PrefsHelper;
import com.plycold.photo.master.editor.R;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * Serves as the adapter's action listener (onMoreClick, onVideoClick) and as the shared click
 * listener for the rename and detail dialog buttons, which onClick tells apart by view id.
 */
public class StudioActivity extends AppCompatActivity implements VideoAdapter.OnVideoActionListener, View.OnClickListener {
    /**
     * onCreate checks only whether this extra is present, not its value; when it is present, back
     * navigation also goes to MainActivity.
     */
    public static final String FROM_VIDEO_EXTRA = "EXTRA_FROM_VIDEO";
    public static final int REQUEST_CODE = 10;
    private Toolbar toolbar;
    private VideoAdapter adapter;
    private RecyclerView recyclerView;
    private View emptyView;
    private ProgressBar progressBar;
    /**
     * The same instance is handed to VideoAdapter in setupViews, so it is only cleared and
     * refilled, never reassigned, and the positions the adapter reports index into it.
     */
    private ArrayList<VideoItem> videoList = new ArrayList<>();
    private ActionMode actionMode = null;
    /**
     * Holds the videos ticked in action mode, and the batch delete walks this list.
     * toggleSelectAll fills it with every item, and onDestroyActionMode empties it.
     */
    private List<VideoItem> selectedVideos = new ArrayList<>();
    private EditText renameEditText;
    private AlertDialog.Builder dialogBuilder;
    private AlertDialog dialog;
    private MenuItem[] sortMenuItems;
    /**
     * Index into sortMenuItems and the value passed to ClickUtils.getVideos; 0 to 3 match the menu
     * items item_a_z, item_z_a, item_date_ascending and item_date_descending, and 3 is used when
     * no preference is stored.
     */
    private int sortOrder = 3;
    /**
     * Number shown as the action mode title. onItemChecked raises and lowers it, toggleSelectAll
     * sets it to the list size or zero, and deleteSelected lowers it once per deleted video.
     */
    private int selectedCount = 0;
    /**
     * Row of the last "more" tap. showRenameDialog and renameVideo read it, and loadVideos clamps
     * it and scrolls to it.
     */
    private int selectedPosition = 0;
    private boolean fromVideo = false;
    /**
     * Set in onCreateActionMode and cleared when the action mode ends or when a batch delete is
     * confirmed.
     */
    public boolean inSelectionMode = false;
    public boolean allSelected = false;

    private void loadBannerAd() {
        AdHelper.create(this, findViewById(R.id.fl_ad_banner))
                .setAdUnitId(getString(R.string.admob_banner_id))
                .load();
    }

    private void setupSortMenu(Toolbar toolbar) {
        // This local shadows the field and only picks which item is checked; setupViews has
        // already copied the same preference into the field.
        int sortOrder = PrefsHelper.getInstance(this).get("choose_sort_order", Integer.class, 3);
        // Group 0 is made checkable and exclusive, so checking one sort item unchecks the others.
        toolbar.getMenu().setGroupCheckable(0,
                true, true);
        MenuItem aToZ = toolbar.getMenu().findItem(R.id.item_a_z);
        MenuItem dateAscending = toolbar.getMenu().findItem(R.id.item_date_ascending);
        MenuItem dateDescending = toolbar.getMenu().findItem(R.id.item_date_descending);
        MenuItem zToA = toolbar.getMenu().findItem(R.id.item_z_a);

        // The array order must match the indices passed to applySortOrder below and the stored
        // preference; for example, a stored 2 checks the date-ascending item. A stored value
        // outside 0 to 3 would throw ArrayIndexOutOfBoundsException here.
        sortMenuItems = new MenuItem[]{aToZ, zToA, dateAscending, dateDescending};
        sortMenuItems[sortOrder].setChecked(true);

        aToZ.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                applySortOrder(0, item);
                return true;
            }
        });

        zToA.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                applySortOrder(1, item);
                return true;
            }
        });

        dateAscending.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                applySortOrder(2, item);
                return true;
            }
        });

        dateDescending.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                applySortOrder(3, item);
                return true;
            }
        });
    }

    /**
     * Stores the new order in the field before loadVideos so that the background query reads it,
     * then checks the tapped item and persists the choice so the next launch restores it. The
     * listeners ignore the returned value and return their own true.
     */
    private boolean applySortOrder(int sortOrder, @NonNull MenuItem item) {
        this.sortOrder = sortOrder;
        loadVideos();
        item.setChecked(true);
        // Save the sort order to the preference while we're at it.
        PrefsHelper.getInstance(this).put("choose_sort_order", Integer.valueOf(this.sortOrder));
        return true;
    }

    private void setupToolbar() {
        toolbar = findViewById(R.id.toolbar);
        // menu_delete supplies the delete item and the four sort items, so setupSortMenu must run
        // after this inflation.
        toolbar.inflateMenu(R.menu.menu_delete);
        toolbar.setTitle(R.string.studio);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_black_24dp);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StudioActivity.this.onBackPressed();
            }
        });
        toolbar.getMenu().findItem(R.id.item_delete).setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // Selection mode is entered only when there is at least one video to select.
                if (item.getItemId() == R.id.item_delete && videoList.size() != 0) {
                    startActionMode();
                }
                return true;
            }
        });
        setupSortMenu(toolbar);
    }

    private void setupViews() {
        progressBar = findViewById(R.id.progressbar);
        progressBar.setVisibility(View.VISIBLE);
        // The adapter receives the shared videoList and this activity as its action listener.
        adapter = new VideoAdapter(this, videoList, this);
        emptyView = findViewById(R.id.list_empty);
        recyclerView = findViewById(R.id.rvVideoAlbum);
        recyclerView.setLayoutManager(new WrapContentLinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        // Registered here and unregistered in onDestroy. The two calls must stay paired, or
        // unregisterReceiver throws IllegalArgumentException.
        registerReceiver(deleteReceiver, new IntentFilter("delete_videl"));
        // Read before the first loadVideos so that the initial query uses the saved order.
        sortOrder = PrefsHelper.getInstance(this).get("choose_sort_order", Integer.class, 3);
        int writePermission = ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int readPermission = ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.READ_EXTERNAL_STORAGE);
        // If either storage permission is missing, only a toast is shown and no load is scheduled,
        // so the progress bar stays visible and the list stays empty until another reload trigger
        // arrives.
        if (readPermission != PackageManager.PERMISSION_GRANTED || writePermission != PackageManager.PERMISSION_GRANTED) {
            Toast.makeText(this, getString(R.string.grand_permission), Toast.LENGTH_SHORT).show();
        } else {
            // The first load runs 1500 ms after setup, posted to the looper of the calling main
            // thread.
            new Handler().postDelayed(this::loadVideos, 1500);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            try {
                Method m = StrictMode.class.getMethod("disableDeathOnFileUriExposure");
                m.invoke(null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        loadBannerAd();
    }

    private void loadVideos() {
        // Shown at the start of every reload and hidden in onPostExecute.
        progressBar.setVisibility(View.VISIBLE);
        // The thread-pool executor lets loads run in parallel instead of queueing on the serial
        // default executor. Each onPostExecute replaces the whole list, so the last load to finish
        // determines what is shown.
        new AsyncTask<Void, Void, ArrayList<VideoItem>>() {
            @Override
            protected ArrayList<VideoItem> doInBackground(Void... voids) {
                // The videos are read here, on a worker thread. The list the adapter holds is
                // refilled only in onPostExecute, on the main thread, right before the notify.
                return ClickUtils.getVideos(StudioActivity.this, sortOrder);
            }

            @Override
            protected void onPostExecute(ArrayList<VideoItem> videos) {
                super.onPostExecute(videos);
                // Cleared and refilled in place rather than reassigned, because the adapter holds
                // this same instance.
                videoList.clear();
                videoList.addAll(videos);
                if (videoList == null || videoList.size() <= 0) {
                    emptyView.setVisibility(View.VISIBLE);
                } else {
                    emptyView.setVisibility(View.GONE);
                    // Keeps the scroll target inside the new list; for example, with
                    // selectedPosition 4 and a reload that returns 3 videos, it becomes 2.
                    if (selectedPosition >= videoList.size()) {
                        selectedPosition = videoList.size() - 1;
                    }
                    recyclerView.scrollToPosition(selectedPosition);
                }
                progressBar.setVisibility(View.GONE);
                // Notified last, after the list, the empty view and the progress bar have all been
                // updated.
                adapter.notifyDataSetChanged();
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Builds a fresh dialog through setupDialog, prefilled with the name of the video at
     * selectedPosition, which onMoreClick set before the popup opened.
     */
    private void showRenameDialog() {
        View view = getLayoutInflater().inflate(R.layout.dialog_rename, null);
        setupDialog(view);
        renameEditText = view.findViewById(R.id.edtRename);
        // Forces the soft keyboard up once the field gains focus; dialog here is the instance
        // setupDialog has just created.
        renameEditText.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
            }
        });
        renameEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PERSON_NAME);
        renameEditText.setText(videoList.get(selectedPosition).getName());
        // The cursor moves to the end and then the whole text is selected, so typing replaces the
        // old name.
        renameEditText.setSelection(renameEditText.getText().length());
        renameEditText.selectAll();
        // The filter below is the only input filter, so its check applies to each typed or pasted
        // chunk.
        renameEditText.setFilters(new InputFilter[]{fileNameFilter});
        // Both buttons route to onClick, which dismisses the dialog and, for yes, calls
        // renameVideo.
        view.findViewById(R.id.btn_yes_rename).setOnClickListener(this);
        view.findViewById(R.id.btn_no_rename).setOnClickListener(this);
        dialog.show();
    }

    private void openEditor() {
        DialogHelper.openApp(this, "com.editor.mp3.cutter.ringtone.video.maker.trimmer");
    }

    /**
     * The first call marks every item selected, copies the whole list into selectedVideos and
     * shows its size; 4 videos give the title "4". A second call clears every flag and the
     * selection, then finishes the action mode.
     */
    private void toggleSelectAll() {
        if (!allSelected) {
            Log.e("cccccc", "mnbvcxz");
            selectedCount = videoList.size();
            allSelected = true;
            for (VideoItem item : videoList) {
                item.setSelected(true);
            }
            adapter.notifyDataSetChanged();
            actionMode.setTitle("" + selectedCount);
            selectedVideos.clear();
            selectedVideos.addAll(videoList);
        } else {
            Log.e("cccccc", "ssssssss");
            allSelected = false;
            for (VideoItem item : videoList) {
                item.setSelected(false);
            }
            selectedVideos.clear();
            selectedCount = 0;
            actionMode.setTitle(selectedCount + " ");
            // Finishing triggers onDestroyActionMode, which also notifies the adapter.
            actionMode.finish();
        }
    }

    /**
     * Deletes each selected file from disk and its MediaStore row, lowering selectedCount once per
     * item; 3 selected with a count of 3 ends at 0. The reload is asynchronous, so the notify
     * below still sees the old list until loadVideos finishes.
     */
    private void deleteSelected() {
        if (selectedVideos.size() != 0) {
            for (VideoItem videoItem : selectedVideos) {
                File f = new File(videoItem.getPath());
                f.delete();
                ClickUtils.deleteFromMediaStore(this, videoItem.getPath());
                selectedCount--;
            }
            // refreshList only starts the asynchronous reload.
            refreshList();
            // Needs actionMode to be set; deleteSelected is called only from the confirm dialog,
            // while the mode is still open.
            updateSelectedCount();
            adapter.notifyDataSetChanged();
        }
    }

    private void refreshList() {
        loadVideos();
    }

    public void startActionMode() {
        // onCreateActionMode stores the mode in actionMode, which toggleSelectAll and
        // updateSelectedCount use, so those two may run only while a mode is active.
        startSupportActionMode(new ActionMode.Callback() {
            @Override
            public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                inSelectionMode = true;
                // Notified so that the adapter can redraw its rows now that inSelectionMode is
                // true.
                adapter.notifyDataSetChanged();
                actionMode = mode;
                actionMode.setTitle("0");
                // setting_menu supplies itemDelete and itemClickAll, which are handled below.
                getMenuInflater().inflate(R.menu.setting_menu, menu);
                return true;
            }

            @Override
            public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.itemDelete:
                        confirmDeleteSelected(mode);
                        break;
                    case R.id.itemClickAll:
                        toggleSelectAll();
                        break;
                }
                return true;
            }

            @Override
            public void onDestroyActionMode(ActionMode mode) {
                // Resets every piece of selection state, whether the mode ended by back, a batch
                // delete or the second tap in toggleSelectAll, and then notifies the adapter to
                // redraw the rows.
                inSelectionMode = false;
                allSelected = false;
                selectedCount = 0;
                if (selectedVideos != null) {
                    selectedVideos.clear();
                }
                try {
                    if (videoList != null && videoList.size() > 0) {
                        for (VideoItem item : videoList) {
                            item.setSelected(false);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                adapter.notifyDataSetChanged();
                mode.finish();
            }

            @Override
            public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                // Returning false tells the framework the menu was not changed.
                return false;
            }
        });
    }

    /**
     * Both branches produce the same text for a zero count, and actionMode must be non-null.
     */
    public void updateSelectedCount() {
        if (selectedCount == 0) {
            actionMode.setTitle("0");
        } else {
            actionMode.setTitle("" + selectedCount);
        }
    }

    @Override
    public void onBackPressed() {
        // The default back handling runs first. When the activity was opened with
        // FROM_VIDEO_EXTRA, it then navigates to MainActivity with FLAG_ACTIVITY_CLEAR_TOP, which
        // clears any activities above an existing MainActivity in the task, and finishes this one.
        super.onBackPressed();
        if (fromVideo) {
            final Intent upIntent = new Intent(this, MainActivity.class);
            upIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            NavigationUtils.navigateTo(toolbar, upIntent);
            this.finish();
        }
    }

    @Override
    public void onClick(View v) {
        // Buttons from both the rename dialog and the detail dialog arrive here, and dialog is
        // whichever one setupDialog built last.
        switch (v.getId()) {
            case R.id.btn_yes_rename: {
                dialog.dismiss();
                // Dismissing first does no harm, because renameVideo reads from renameEditText,
                // which keeps its text after the dialog closes.
                renameVideo();
                break;
            }
            case R.id.btn_yes_detail: {
                dialog.dismiss();
                break;
            }
            case R.id.btn_no_rename: {
                dialog.dismiss();
                break;
            }
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Requests a media scan of the BsSlideShow folder under external storage before
        // super.onCreate runs. From KitKat the scan-file action is used; earlier versions send a
        // media-mounted broadcast instead.
        String folder = Environment.getExternalStorageDirectory().getAbsolutePath() + "/BsSlideShow";
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            intent.setData(Uri.fromFile(new File(folder)));
            sendBroadcast(intent);
        } else {
            sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.fromFile(new File(folder))));
        }
        super.onCreate(savedInstanceState);
        fromVideo = getIntent().hasExtra(FROM_VIDEO_EXTRA);
        setContentView(R.layout.activity_studio);
        // setupViews runs before setupToolbar: it creates the adapter, registers the receiver and
        // schedules the first load, while setupToolbar adds the menus.
        setupViews();
        setupToolbar();
    }

    @Override
    protected void onDestroy() {
        // Pairs with the registerReceiver call in setupViews.
        unregisterReceiver(deleteReceiver);
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // android.R.id.home goes to onBackPressed, and the call still falls through to super
        // afterwards.
        if (id == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    private BroadcastReceiver deleteReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Intents without an action are ignored.
            if (intent != null && intent.getAction() != null) {
                switch (intent.getAction()) {
                    // With no break, this case falls through to default, which only breaks. The
                    // list is reloaded the same way as everywhere else: read off the main thread,
                    // refilled on it.
                    case "delete_videl": {
                        loadVideos();
                    }
                    default:
                        break;
                }
            }
        }
    };

    /**
     * Opens only when something is selected. Yes deletes via deleteSelected, clears the two flags
     * and finishes the mode, which runs onDestroyActionMode for the rest of the reset; no leaves
     * the mode open.
     */
    private void confirmDeleteSelected(ActionMode mode) {
        if (selectedVideos.size() != 0) {
            AlertDialog.Builder b = new AlertDialog.Builder(this, R.style.AppCompatAlertDialogStyle);
            b.setMessage(getResources().getString(R.string.sure_delete_audio));
            b.setPositiveButton(getResources().getString(R.string.yes), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    deleteSelected();
                    inSelectionMode = false;
                    allSelected = false;
                    adapter.notifyDataSetChanged();
                    mode.finish();
                }
            });

            b.setNegativeButton(getResources().getString(R.string.no), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    dialogInterface.dismiss();
                }
            });
            b.create().show();
        }
    }


    /**
     * Checks each char from start to end of the inserted text. A single char that is not a letter,
     * digit, underscore, hyphen or space rejects the whole chunk by returning "", so pasting
     * "clip.v2" inserts nothing, while returning null accepts the input unchanged.
     */
    public InputFilter fileNameFilter = (source, start, end, dest, dstart, dend) -> {
        for (int index = start; index < end; index++) {
            if (!Character.isLetterOrDigit(source.charAt(index))
                    && !Character.toString(source.charAt(index)).equals("_")
                    && !Character.toString(source.charAt(index)).equals("-")
                    && !Character.toString(source.charAt(index)).equals(" ")) {
                return "";

            }
        }
        return null;
    };

    /**
     * Called with the tapped checkbox after it has changed state; the contains check keeps a video
     * from being added or counted twice.
     */
    public void onItemChecked(View view, int position) {
        CheckBox cb = (CheckBox) view;
        if (cb.isChecked() && !selectedVideos.contains(videoList.get(position))) {
            selectedVideos.add(videoList.get(position));
            selectedCount++;
            updateSelectedCount();
        } else if (!cb.isChecked() && selectedVideos.remove(videoList.get(position))) {
            // An unchecked row leaves the selection, so delete acts only on the checked rows.
            selectedCount--;
            updateSelectedCount();
        }
    }

    @Override
    public void onMoreClick(int pos, View itemView) {
        // NO_POSITION means the row is no longer bound to an adapter position, so the tap is
        // ignored.
        if (pos == RecyclerView.NO_POSITION) {
            return;
        }
        // Stored before the popup opens, because rename reads selectedPosition rather than the pos
        // given to the popup.
        selectedPosition = pos;
        showPopupAt(pos, itemView);
    }

    @Override
    public void onVideoClick(int pos) {
        if (pos == RecyclerView.NO_POSITION) {
            return;
        }
        try {
            // Starts VideoPlayActivity with the path, name and duration as extras, for a result
            // with request code 231. Any exception, such as an index that is out of range, is only
            // printed.
            startActivityForResult(new Intent(this, VideoPlayActivity.class).putExtra("PATH", videoList.get(pos).getPath())
                    .putExtra("NAME_FILE", videoList.get(pos).getName()).putExtra("extra_video_duration_v2", videoList.get(pos).getDuration()), 231);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Maps the option ids to the same actions as the popup rows in createOptionsPopup and reports
     * every click as handled.
     */
    private boolean onOptionsItemClick(int pos, MenuItem item) {
        switch (item.getItemId()) {
            case R.id.item_delete:
                deleteVideo(pos);
                break;
            case R.id.item_rename:
                showRenameDialog();
                break;
            case R.id.item_detail:
                showDetail(pos);
                break;
            case R.id.item_share:
                shareVideo(pos);
                break;
            case R.id.item_open:
                openVideo(pos);
                break;
            case R.id.item_edit:
                openEditor();
                break;
        }
        return true;
    }

    private void showPopupAt(int pos, View itemView) {
        // Both offsets come from the screen width, and NO_GRAVITY makes them offsets from the top
        // left; a width of 1080 places the popup at x 810, y 540.
        int[] size = ClickUtils.screenSize(this);
        int w = size[0];
        PopupWindow popupWindow = createOptionsPopup(pos);
        popupWindow.showAtLocation(itemView, Gravity.NO_GRAVITY, w - w / 4, w / 2);
    }

    /**
     * Reflectively forces the popup menu to show its item icons.
     */
    public static void forceShowMenuIcons(PopupMenu menu) {
        try {
            // getDeclaredFields covers only the runtime class itself, not its superclasses. The
            // first field named mPopup is used, and the method returns after calling
            // setForceShowIcon(true) on its value.
            for (Field field : menu.getClass().getDeclaredFields()) {
                if ("mPopup".equals(field.getName())) {
                    field.setAccessible(true);
                    // Method mPopup.setForceShowIcon()
                    Object menuPopupHelper = field.get(menu);
                    Class<?> classPopupHelper = menuPopupHelper.getClass();
                    Method setForceIcons = classPopupHelper.getMethod(
                            "setForceShowIcon", boolean.class);
                    setForceIcons.invoke(menuPopupHelper, true);
                    return;
                }
            }
        } catch (Throwable e) {
            // Any reflection failure, including a missing field or a value that lacks the method,
            // is printed and leaves the menu as it was.
            e.printStackTrace();
        }
    }

    /**
     * Replaces both the builder and the dialog on every call, so onClick dismisses the most
     * recently built dialog.
     */
    private void setupDialog(View view) {
        dialogBuilder = new AlertDialog.Builder(this, R.style.AppCompatAlertDialogStyle);
        dialogBuilder.setView(view);
        dialog = dialogBuilder.create();
    }

    /**
     * Each row runs its action for the captured pos and then dismisses the popup, except the
     * rename row, which relies on selectedPosition instead. The width is three quarters of the
     * screen width, 810 for 1080.
     */
    public PopupWindow createOptionsPopup(int pos) {
        PopupWindow popupWindow = new PopupWindow(this);
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View rowView = inflater.inflate(R.layout.item_video_options, null);
        rowView.findViewById(R.id.item_open).setOnClickListener(v -> {
            openVideo(pos);
            popupWindow.dismiss();
        });
        rowView.findViewById(R.id.item_delete).setOnClickListener(v -> {
            deleteVideo(pos);
            popupWindow.dismiss();
        });
        rowView.findViewById(R.id.item_detail).setOnClickListener(v -> {
            showDetail(pos);
            popupWindow.dismiss();
        });

        rowView.findViewById(R.id.item_share).setOnClickListener(v -> {
            shareVideo(pos);
            popupWindow.dismiss();
        });
        rowView.findViewById(R.id.item_rename).setOnClickListener(v -> {
            showRenameDialog();
            popupWindow.dismiss();
        });
        rowView.findViewById(R.id.item_edit).setOnClickListener(v -> {
            openEditor();
            popupWindow.dismiss();
        });

        int w = ClickUtils.screenSize(StudioActivity.this)[0];
        // Focusable, so the popup takes input focus and back dismisses it.
        popupWindow.setFocusable(true);
        popupWindow.setWidth(w - w / 4);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setContentView(rowView);
        // setElevation exists only from API 21.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            popupWindow.setElevation(4);
        }
        popupWindow.setClippingEnabled(true);
        return popupWindow;
    }

    /**
     * Fills the detail dialog from the video at pos. The size is read from the file itself, and
     * File.length() returns 0 when the file is missing.
     */
    @SuppressLint("SetTextI18n")
    private void showDetail(int pos) {
        View viewDetail = getLayoutInflater().inflate(R.layout.dialog_detail, null);
        setupDialog(viewDetail);
        TextView tvTitle = viewDetail.findViewById(R.id.tvTitle);
        TextView tvPath = viewDetail.findViewById(R.id.tvFilePath);
        TextView tvDuration = viewDetail.findViewById(R.id.tvDuaration);
        TextView tvSize = viewDetail.findViewById(R.id.tv_size);
        // The yes button routes to onClick, which only dismisses the dialog.
        viewDetail.findViewById(R.id.btn_yes_detail).setOnClickListener(this);

        tvTitle.setText(getResources().getString(R.string.title) + ": " + videoList.get(pos).getName());
        tvPath.setText(getResources().getString(R.string.path) + ": " + videoList.get(pos).getPath());
        tvDuration.setText(getResources().getString(R.string.duration) + ": " + ClickUtils.formatDuration(videoList.get(pos).getDuration()));
        tvSize.setText(getString(R.string.size) + ": " + ClickUtils.formatFileSize(new File(videoList.get(pos).getPath()).length()));
        dialog.show();
    }

    private void openVideo(int pos) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(this, "com.plycold.photo.master.editor.provider", new File(videoList.get(pos).getPath()));
        } else {
            uri = Uri.fromFile(new File(videoList.get(pos).getPath()));
        }
        intent.setDataAndType(uri, "video/*");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(intent);
    }

    /**
     * Trims the entered name and checks it in order: an empty name, an existing
     * BsSlideShow/name.mp4 and a special character found by ClickUtils each give their own toast.
     * Only after all three checks pass is the video at selectedPosition renamed into that folder
     * and the list reloaded; "trip" becomes BsSlideShow/trip.mp4 under external storage.
     */
    private void renameVideo() {
        String nameVideo = renameEditText.getText().toString().trim();
        Logger.debug("xx          " + nameVideo);
        if (!(nameVideo.isEmpty() || nameVideo.matches(""))) {
            boolean special = ClickUtils.containsSpecialCharacter(nameVideo);
            String path = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "BsSlideShow" + File.separator;
            File directory = new File(path);
            // Created here so that the existence check and the later rename target a real folder.
            if (!directory.exists()) {
                directory.mkdirs();
            }
            String pathFile = path + nameVideo + ".mp4";
            File file = new File(pathFile);
            if (file.exists()) {
                Toast.makeText(this, getString(R.string.video_name_is_exist), Toast.LENGTH_SHORT).show();
            } else if (special) {
                Toast.makeText(this, getString(R.string.name_file_can_not_contain_character), Toast.LENGTH_SHORT).show();
            } else {
                this.renameVideoFile(nameVideo, ".mp4", videoList.get(selectedPosition));
                refreshList();
            }
        } else {
            Toast.makeText(this, getString(R.string.please_input_name_video), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Short-circuit order means renameTo runs only when the parent folder and the source both
     * exist; otherwise false is returned.
     */
    private boolean renameFile(File from, File to) {
        return from.getParentFile().exists() && from.exists() && from.renameTo(to);
    }


    /**
     * Updates the MediaStore row whose DATA matches the old absolute path, setting TITLE to the
     * new name and DATA to BsSlideShow/newName plus extension, then renames the file on disk if it
     * still exists. A failed update shows a toast, but the disk rename still runs, and its
     * renameTo result is only logged.
     */
    private void renameVideoFile(String newName, String extension, VideoItem item) {
        ContentResolver resolver = getContentResolver();
        Cursor cursor = resolver.query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, null,
                MediaStore.Audio.AudioColumns.DATA + "=?",
                new String[]{item.getPath()}, null);

        ContentValues values = new ContentValues();
        values.put(MediaStore.Video.Media.TITLE, newName);
        String folder = Environment.getExternalStorageDirectory().getAbsolutePath() + "/BsSlideShow";
        values.put(MediaStore.Video.Media.DATA,
                folder + "/" + newName + extension);

        File oldFile = new File(item.getPath());

        try {
            int row = resolver.update(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values, MediaStore.Video.Media.DATA + "=?",
                    new String[]{oldFile.getAbsolutePath()});
            Log.e("xxx", "LOADDDDDDDDDDD\u0110 rename file " + row + " " + folder + "/" + newName + extension);
        } catch (Exception e) {
            Toast.makeText(this, getString(R.string.fail_rename), Toast.LENGTH_SHORT).show();

        }
        // Closed here whether or not the update succeeded.
        if (cursor != null) {
            cursor.close();
        }
        File frename = new File(item.getPath());
        if (frename.exists()) {
            Log.e("xxx ", " frename    " + frename.renameTo(new File(folder + "/" + newName + extension)));
        }
    }



    /**
     * Shows a confirm dialog. Yes deletes the file if it exists, removes its MediaStore entry,
     * reloads the list and shows a success toast; no only dismisses the dialog.
     */
    private void deleteVideo(int position) {
        AlertDialog.Builder b = new AlertDialog.Builder(this,
                R.style.AppCompatAlertDialogStyle);

        b.setMessage(getResources().getString(R.string.sure_delete_audio));
        // The video is taken when the dialog is built, so a reload before "yes" is tapped can't
        // put another video at that index.
        VideoItem video = videoList.get(position);
        b.setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                File f = new File(video.getPath());
                if (f.exists()) {
                    f.delete();
                }
                ClickUtils.deleteFromMediaStore(StudioActivity.this, video.getPath());
                refreshList();
                Toast.makeText(StudioActivity.this, StudioActivity.this.getString(R.string.delete_success), Toast.LENGTH_SHORT).show();
            }
        });
        b.setNegativeButton(getString(R.string.no), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        b.create().show();


    }

    /**
     * Builds the stream URI the same way as openVideo and lets the user pick a target app through
     * a chooser.
     */
    private void shareVideo(int pos) {
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(this, "com.plycold.photo.master.editor.provider", new File(videoList.get(pos).getPath()));
        } else {
            uri = Uri.fromFile(new File(videoList.get(pos).getPath()));
        }
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.setType("video/*");
        shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
        startActivity(Intent.createChooser(shareIntent, "Share audio to.."));
    }

}
