/*
 * Lets the user pick local images from a grid and returns their paths to the activity that started
 * it. initData starts a background scan of MediaStore jpeg and png rows, which groups the images
 * by parent folder into ImageFloder entries and picks a starting folder; MyHandler then runs
 * data2View and initListDirPopupWindw on the main thread. The adapter reports each check and
 * uncheck into selectImgs, and the bottom bar opens a popup whose choice comes back through
 * selected. The save button checks the selection against the intent's limit, then sets the result
 * and finishes. The scan thread writes the folder fields, and the main thread reads them only
 * after the handler message arrives.
 */
package com.garlatia.hbhforworkers.widget.imagepicker;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.garlatia.hbhforworkers.R;
import com.garlatia.hbhforworkers.basemodule.app.BaseActivity;
import com.garlatia.hbhforworkers.basemodule.app.EventCenter;
import com.garlatia.hbhforworkers.basemodule.bean.userlibrary.image.ImageFloder;
import com.garlatia.hbhforworkers.basemodule.cache.GlobalCache;
import com.garlatia.hbhforworkers.basemodule.utils.CheckUtil;
import com.garlatia.hbhforworkers.basemodule.utils.ToastUtils;
import com.garlatia.hbhforworkers.subworkermodule.ui.MySelfWriteReceiptActivity;
import com.garlatia.hbhforworkers.taskmodule.ui.action.InstallActivity;
import com.garlatia.hbhforworkers.taskmodule.ui.action.SubmitPriceChangeActivity;
import com.garlatia.hbhforworkers.usermodule.ui.personalcenter.ChangeHeadActivity;
import com.garlatia.hbhforworkers.workmodule.ui.ReplyWorkOrderActivity;
import com.garlatia.hbhforworkers.workmodule.ui.WorkCommitActivity;
import com.garlatia.hbhforworkers.workmodule.ui.WorkDetailActivity;

import java.io.File;
import java.io.FilenameFilter;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.TreeMap;

import org.greenrobot.eventbus.Subscribe;

public class ImagePickerActivity extends BaseActivity<ImagePickerActivity, ImagePickerPresenter> implements View.OnClickListener, ListImageDirPopupWindow.OnImageDirSelected, ImagePickerAdapter.OnImagePickerListener {


    /**
     * Result extra key for a single path, used only for source code 10006; every other source gets
     * the whole list under TYPE_IMG_LIST.
     */
    public static final String TYPE_IMG_ONE = "image";
    public static final String TYPE_IMG_LIST = "imageList";
    private RelativeLayout mBottomLy;

    private ProgressDialog mProgressDialog;

    /**
     * Folder paths that already have an ImageFloder, so each folder is built once during the scan;
     * it is set to null when the scan ends.
     */
    private HashSet<String> mDirPaths = new HashSet<String>();

    /**
     * Every scanned folder, in the order the cursor first reached it; the directory popup is built
     * from this list.
     */
    private List<ImageFloder> mImageFloders = new ArrayList<ImageFloder>();

    private GridView mGirdView;
    private ImagePickerAdapter mAdapter;

    /**
     * Paths of the folder on screen, newest first as returned by getListByDateDesc.
     */
    private List<String> mImgs;
    /**
     * Running sum of the per-folder file counts found by the scan.
     */
    int totalCount = 0;

    /**
     * File count of the folder currently chosen as the starting one; the scan compares each new
     * folder against it to find the largest.
     */
    private int mPicsSize;
    /**
     * Folder shown in the grid. It stays null when no folder was chosen, and data2View then only
     * shows a toast.
     */
    private File mImgDir;
    private ImageFloder mImageFloder;
    private TextView mChooseDir;
    private TextView mImageCount;
    private int mScreenHeight;
    private ImageView ivBack;
    private TextView mSave;

    /**
     * Name (not full path) of the folder in view, saved to GlobalCache on save so the next scan
     * can start there.
     */
    private String mLastPickDir;

    private Handler mHandler = new MyHandler(this);

    private ListImageDirPopupWindow mListImageDirPopupWindow;
    /**
     * Read from the "imgCount" extra with a default of 0; with 0, any selection fails the save
     * check, e.g. 1 selected gives "at most 0".
     */
    private int mImgCount;//限制图片数量
    /**
     * Read from the "haveTo" extra; PhotoUtil.pickPhoto never sets it, so pickers opened that way
     * default to false and can be left freely.
     */
    private boolean haveTo;//是否必须要传这个参数,如果是不勾选不能给返回
    private ArrayList<String> selectImgs;
    private String code;
    /**
     * Source code from the "typeActivity" extra that decides which result intent save builds; 0 or
     * an unknown code finishes without setting a result.
     */
    private int mTypeActivity;//判断入口

    // 把弱引用的外部类对象进行重置，避免内存泄漏
    private static class MyHandler extends Handler {
        /**
         * Created in a field initializer, so the handler is bound to the main looper and
         * handleMessage runs on the UI thread even though the scan thread posts to it.
         */
        private final WeakReference<ImagePickerActivity> mImagePickerActivity;

        public MyHandler(ImagePickerActivity activity) {
            mImagePickerActivity = new WeakReference<ImagePickerActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            // msg.what is not checked, so any message runs the full dismiss, bind and popup
            // sequence.
            super.handleMessage(msg);
            if (mImagePickerActivity.get() == null) {
                return;
            }
            // 解除ProgressDialog
            if (mImagePickerActivity.get().mProgressDialog != null && mImagePickerActivity.get().mProgressDialog.isShowing()) {
                mImagePickerActivity.get().mProgressDialog.dismiss();
            }

            // 数据到view
            mImagePickerActivity.get().data2View();

            // 初始化展示文件夹的popupWindw
            mImagePickerActivity.get().initListDirPopupWindw();
        }

    }

    /**
     * 为View绑定数据
     */
    private void data2View() {
        // Null when every scanned folder had zero matching files on disk and no folder matched the
        // last picked name.
        if (mImgDir == null) {
            Toast.makeText(getApplicationContext(), "一张图片没扫描到", Toast.LENGTH_SHORT).show();
            return;
        }

        // The adapter also gets the folder's absolute path, and its check callbacks feed
        // selectImgs through selectImg and deleteImg.
        mImgs = mImageFloder.getListByDateDesc();

        mAdapter = new ImagePickerAdapter(getApplicationContext(), mImgs,
                R.layout.grid_item, mImgDir.getAbsolutePath());
        mGirdView.setAdapter(mAdapter);
        mChooseDir.setText(mImgDir.getName());
        mImageCount.setText(mImageFloder.getCount() + "张");
        mAdapter.setOnImagePickerListener(this);
    }

    /**
     * 初始化展示文件夹的popupWindw
     */
    private void initListDirPopupWindw() {
        double screenHeight = mScreenHeight; // 屏幕的高度
        // The popup takes 70% of the screen height, e.g. 1920 px becomes 1344 px.
        screenHeight = screenHeight * 0.7;
        LayoutInflater inflater = LayoutInflater.from(getApplicationContext());
        View view = inflater.inflate(R.layout.list_dir, null);
        mListImageDirPopupWindow = new ListImageDirPopupWindow(
                WindowManager.LayoutParams.MATCH_PARENT, (int) screenHeight,
                mImageFloders, view);

        mListImageDirPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // 恢复背景亮度
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                // Undoes the 0.3 dimming applied when the popup is opened from the bottom bar.
                lp.alpha = 1.0f;
                getWindow().setAttributes(lp);
            }
        });
        // 设置选择文件夹的回调
        mListImageDirPopupWindow.setOnImageDirSelected(this);
    }

    @Override
    protected void initView() {
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // Stored for initListDirPopupWindw, which sizes the popup from it.
        mScreenHeight = metrics.heightPixels;

        mImgCount = getIntent().getIntExtra("imgCount", 0);
        haveTo = getIntent().getBooleanExtra("haveTo", false);
        mTypeActivity = getIntent().getIntExtra("typeActivity", 0);
        selectImgs = new ArrayList<>();
        code = getIntent().getStringExtra("path_sele");

        TextView tvTitle = (TextView) genericFindViewById(R.id.tv_titlename);
        ivBack = (ImageView) genericFindViewById(R.id.btn_back);
        ivBack.setVisibility(View.VISIBLE);
        tvTitle.setText("选择图片");

        mSave = (TextView) genericFindViewById(R.id.btn_save);
        mSave.setVisibility(View.VISIBLE);

        mGirdView = (GridView) genericFindViewById(R.id.id_gridView);
        mChooseDir = (TextView) genericFindViewById(R.id.id_choose_dir);
        mImageCount = (TextView) genericFindViewById(R.id.id_total_count);
        mBottomLy = (RelativeLayout) genericFindViewById(R.id.id_bottom_ly);
    }

    @Override
    protected void initEvent() {
        mBottomLy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Before the scan finishes the popup does not exist yet, so taps are ignored.
                if (mListImageDirPopupWindow == null) {
                    return;
                }

                mListImageDirPopupWindow.setAnimationStyle(R.style.hbh_anim_popup_dir);
                mListImageDirPopupWindow.showAsDropDown(mBottomLy, 0, 0);
                // 设置背景颜色变暗
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 0.3f;
                getWindow().setAttributes(lp);
            }
        });
        mSave.setOnClickListener(this);
        ivBack.setOnClickListener(this);

    }

    @Override
    protected void initData() {
        getImages();
    }

    /**
     * 利用ContentProvider扫描手机中的图片，此方法在运行在子线程中 完成图片的扫描，最终获得jpg最多的那个文件夹
     */
    private void getImages() {
        // Without mounted external storage no scan or progress dialog starts, mImgDir stays null
        // and the popup is never built.
        if (!Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            ToastUtils.showShort("暂无外部存储");
            return;
        }
        // 显示进度条
        mProgressDialog = ProgressDialog.show(this, null, "正在加载...");
        // Read on the main thread before the worker starts and captured as a final local for the
        // scan.
        final String lastPickImgDir = GlobalCache.getInstance().getLastPickImgDir();
        new Thread(new Runnable() {
            @Override
            public void run() {

                Uri mImageUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                ContentResolver mContentResolver = getContentResolver();

                // 只查询jpg和png的图片
                Cursor mCursor = mContentResolver.query(mImageUri, null,
                        MediaStore.Images.Media.MIME_TYPE + "=? or "
                                + MediaStore.Images.Media.MIME_TYPE + "=?",
                        new String[]{"image/jpeg", "image/png"},
                        MediaStore.Images.Media.DATE_MODIFIED);

                // Maps each folder path to every image row found in it, with its DATE_ADDED value;
                // the lists are attached to the folders after the loop.
                TreeMap<String,List<ImgPathInfo>> map = new TreeMap<String,List<ImgPathInfo>>();
                String firstImage = null;
                boolean find = false;
                while (mCursor.moveToNext()) {
                    // 获取图片的路径
                    String path = mCursor.getString(mCursor
                            .getColumnIndex(MediaStore.Images.Media.DATA));

                    String date = mCursor.getString(mCursor
                            .getColumnIndex(MediaStore.Images.Media.DATE_ADDED));
                    if (firstImage == null) {
                        firstImage = path;
                    }

                    // 获取该图片的父路径名
                    File parentFile = new File(path).getParentFile();
                    // A path with no parent cannot be grouped, so the row is skipped.
                    if (parentFile == null) {
                        continue;
                    }
                    //过滤掉HBH目录
                    if("HBH".equals(parentFile.getName())){
                        continue;
                    }
                    String dirPath = parentFile.getAbsolutePath();
                    if (null == map.get(dirPath)) {
                        List<ImgPathInfo> list = new ArrayList<>();
                        list.add(new ImgPathInfo(date,path));
                        map.put(dirPath,list);
                    }else{
                        map.get(dirPath).add(new ImgPathInfo(date,path));
                    }
                    // Only a folder's first row creates its ImageFloder, so its first image path
                    // is the oldest-modified image there; later rows only extend the map list.
                    if (mDirPaths.contains(dirPath)) {
                        continue;
                    }
                    mDirPaths.add(dirPath);
                    // 初始化imageFloder
                    ImageFloder imageFloder = new ImageFloder();
                    imageFloder.setDir(dirPath);
                    imageFloder.setFirstImagePath(path);
                    // The count comes from listing files on disk, not from cursor rows, so it can
                    // differ from the attached list size. Only lowercase or all-caps extensions
                    // count, so ".Jpg" is not counted.
                    String[] picNames = parentFile.list(new FilenameFilter() {
                        @Override
                        public boolean accept(File dir, String filename) {
                            if (filename.endsWith(".jpg")
                                    || filename.endsWith(".png")
                                    || filename.endsWith(".jpeg")
                                    || filename.endsWith(".JPG")
                                    || filename.endsWith(".PNG")
                                    || filename.endsWith(".JPEG"))
                                return true;
                            return false;
                        }
                    });
                    // list returns null when the folder cannot be read, which is counted as 0
                    // files.
                    int picSize = picNames != null ? picNames.length : 0;
                    totalCount += picSize;
                    imageFloder.setCount(picSize);
                    mImageFloders.add(imageFloder);

                    // A match on the remembered folder name sets find, which stops the size rule
                    // below from replacing this folder; a later folder with the same name still
                    // replaces it here.
                    if (!CheckUtil.isEmpty(lastPickImgDir)&&(parentFile.getName().equals(lastPickImgDir))) {
                        mLastPickDir = lastPickImgDir;
                        mPicsSize = picSize;
                        mImgDir = parentFile;
                        mImageFloder = imageFloder;
                        find = true;
                    }
                    // Otherwise the largest folder wins and ties keep the earlier one, e.g. counts
                    // 4, 7, 7 keep the first folder with 7.
                    if (!find && picSize > mPicsSize) {
                        mLastPickDir = parentFile.getName();
                        mPicsSize = picSize;
                        mImgDir = parentFile;
                        mImageFloder = imageFloder;
                    }
                }

                // Done after the loop because the map lists keep growing until the last row.
                for (ImageFloder imageFloder : mImageFloders) {
                    imageFloder.setImgPathInfoList(map.get(imageFloder.getDir()));
                }
                mCursor.close();

                // 扫描完成，辅助的HashSet也就可以释放内存了
                mDirPaths = null;

                // 通知Handler扫描图片完成
                mHandler.sendEmptyMessage(0x110);

            }
        }).start();

    }

    @Override
    protected ImagePickerPresenter createPresenter() {
        return new ImagePickerPresenter();
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_back) {
            // With haveTo set, back never finishes: it prompts to pick more while fewer than
            // mImgCount are selected, and otherwise prompts to press save.
            if (haveTo && selectImgs.size() < mImgCount) {
                ToastUtils.showShort("请选择图片并保存");
            } else {
                if (haveTo) {
                    ToastUtils.showShort("请点击保存");
                } else {
                    finish();
                }
            }

        } else if (v.getId() == R.id.btn_save) {
            // For example, with a limit of 3 and 4 checked this toast appears and nothing is
            // returned; a save with nothing checked is refused as well.
            if (selectImgs.size() > mImgCount) {
                ToastUtils.showShort("最多勾选" + mImgCount + "张图片");
            } else if (selectImgs.size() == 0) {
                ToastUtils.showShort("未选择图片");
            } else {
                // The folder is remembered only after a valid save, so cancelling does not change
                // the next starting folder.
                GlobalCache.getInstance().setLastPickImgDir(mLastPickDir);

                // The class in each intent is not launched; setResult only hands the extras back
                // to whoever called startActivityForResult.
                if (mTypeActivity == 10001) {
                    Intent intent = new Intent(this, InstallActivity.class);
                    intent.putExtra(TYPE_IMG_LIST, selectImgs);
                    setResult(Activity.RESULT_OK, intent);

                } else if (mTypeActivity == 10004) {
                    Intent intent = new Intent(this, WorkDetailActivity.class);
                    intent.putExtra(TYPE_IMG_LIST, selectImgs);
                    setResult(Activity.RESULT_OK, intent);

                } else if (mTypeActivity == 10006) {
                    Intent intent = new Intent(this, ChangeHeadActivity.class);
                    // Only the first selected path is returned for this source, even when several
                    // were checked.
                    intent.putExtra(TYPE_IMG_ONE, selectImgs.get(0));
                    setResult(Activity.RESULT_OK, intent);

                } else if (mTypeActivity == 10007) {
                    Intent intent = new Intent(this, ReplyWorkOrderActivity.class);
                    intent.putExtra(TYPE_IMG_LIST, selectImgs);
                    setResult(Activity.RESULT_OK, intent);

                } else if (mTypeActivity == 10005) {
                    Intent intent = new Intent(this, WorkCommitActivity.class);
                    intent.putExtra(TYPE_IMG_LIST, selectImgs);
                    setResult(Activity.RESULT_OK, intent);

                } else if (mTypeActivity == 10009){

                    Intent intent = new Intent(this, SubmitPriceChangeActivity.class);
                    intent.putExtra(TYPE_IMG_LIST, selectImgs);
                    setResult(Activity.RESULT_OK, intent);

                }else if (mTypeActivity == 10008){

                    Intent intent = new Intent(this, MySelfWriteReceiptActivity.class);
                    intent.putExtra(TYPE_IMG_LIST, selectImgs);
                    setResult(Activity.RESULT_OK, intent);
                }

                // Reached for every valid selection; when no code matched, the caller gets the
                // default RESULT_CANCELED.
                finish();
            }

        }

    }


    @Override
    public void selected(ImageFloder floder) {

        // Rebuilds the grid for the chosen folder. selectImgs is not cleared, so images checked in
        // other folders stay selected across switches.
        mLastPickDir = floder.getName();
        mImgDir = new File(floder.getDir());
        mImgs = floder.getListByDateDesc();
        mAdapter = new ImagePickerAdapter(getApplicationContext(), mImgs,
                R.layout.grid_item, mImgDir.getAbsolutePath());
        mGirdView.setAdapter(mAdapter);
        mAdapter.setOnImagePickerListener(this);
        mImageCount.setText(floder.getCount() + "张");
        mChooseDir.setText(floder.getName());
        // Closing the popup fires its dismiss listener, which restores the window alpha.
        mListImageDirPopupWindow.dismiss();

    }

    @Override
    public void selectImg(String path) {
        selectImgs.add(path);
    }

    @Override
    public void deleteImg(String path) {
        // Removes entries equal to the unchecked path from the selection.
        for (int i = 0; i < selectImgs.size(); i++) {
            if (selectImgs.get(i).equals(path)) {
                selectImgs.remove(i);
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Applies the same exit rules as the on-screen back button.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (haveTo&&selectImgs.size()<mImgCount) {
                ToastUtils.showShort("请选择图片并保存");
            }else{
                if (haveTo) {
                    ToastUtils.showShort("请点击保存");
                } else {
                    finish();
                }
            }

        }
        // False is returned for every key, including back, and the default key handling is not
        // called.
        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
        ((MyHandler) mHandler).mImagePickerActivity.clear();
        mHandler.removeMessages(0x110);
    }

    @Override
    protected boolean isBindEventBusHere() {
        // Registers this activity on EventBus; the subscriber below does nothing with the events
        // it receives.
        return true;
    }

    @Override
    @Subscribe
    public void onEventMainThread(EventCenter eventCenter) {

    }

    @Override
    protected int setLayout() {
        return R.layout.activity_image_picker;
    }

}
