/*
 * Downloads an update APK from the "url" extra into the app's external files directory as
 * updateTempFile.apk, shows progress, then opens it with the package installer. A background
 * thread creates a FileDownloader, sizes the progress bar to the file length and runs the
 * download. Progress callbacks and failures become CODE_OK and CODE_ERROR messages on mHandler,
 * which passes them to MyHandleMessage on the main thread. When progress reaches the bar's
 * maximum, setup finishes the activity and starts an ACTION_VIEW intent for the file. The cancel
 * button cancels any loader, sets RESULT_CANCELED and finishes.
 */
package com.draberia.modes;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.draberia.R;
import com.draberia.base.BaseActivity;
import com.draberia.download.DownloadProgressListener;
import com.draberia.download.FileDownloader;

import java.io.File;

public class UpdateActivity extends BaseActivity {
        /**
         * 下载文件跳传递参数的常量参数
         */
        private static final int CODE_OK = 1;
        private static final int CODE_ERROR = -1;
        public static final String EXTRA_URL = "url";
        public static final String EXTRA_SAVE_PATH = "savepath";

        private TextView resultView;
        private ProgressBar downloadbar;
        private String mDownladSavePath;
        private String mDownloadUrl;//下载地址

        FileDownloader mLoader; 
        private boolean mIsDownloading;//是否当前有下载任务
        private String mDownloadTempFilePath;//临时文件路径

        @Override
        public void onCreate(Bundle bundle) {
                super.onCreate(bundle);

                setContentView(R.layout.download_view);

                // Loader, temp path and downloading flag start cleared each time the activity is
                // created.
                mDownloadTempFilePath = null;
                mLoader = null;
                mIsDownloading = false;

                downloadbar = (ProgressBar) this.findViewById(R.id.downloadbar);
                resultView = (TextView)this.findViewById(R.id.result);

                /**
                 * 获取上一个界面传递过来的参数
                 */
                mDownloadUrl = this.getIntent().getStringExtra(EXTRA_URL);

                Button cancel = (Button)findViewById(R.id.btn_cancle);
                cancel.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                                if (mLoader != null) {
                                		mLoader.cancle();
                                }
                                setResult(RESULT_CANCELED);
                                finish();
                        }
                });
                // A missing URL only shows the error dialog, whose button closes the activity.
                if (mDownloadUrl == null) {
                        //弹出alertDialog显示错误信息
                        showErrorMsg("请求下载地址为空......！");
                }
                else {
                        //开始下载
                        startDownload();
                }
        }

        private void startDownload() {

                // The download starts only when external storage is mounted.
                if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {

                        File dir = getExternalFilesDir(null);
                        String tempFile = "updateTempFile.apk";
                        // The full temp path is kept so that setup can open the file once the last
                        // progress message arrives.
                        mDownloadTempFilePath = dir.getAbsolutePath()+"/"+tempFile;
                        /**
                         * 调用filedown文件下载相应的下载方法
                         */
                        download(mDownloadUrl, dir, tempFile);

                } else {
                        //弹出alertDialog显示错误信息
                        showErrorMsg("SD卡不存在或状态不正确");
                }

        }

        //显示信息AlertDialog
        public void showErrorMsg(String text) {
                // No dialog is built once the activity is finishing, because its window is going
                // away.
                if (isFinishing()) {
                        return;
                }
                new AlertDialog.Builder(this)
                .setTitle("升级提示").setMessage(text)
                .setNeutralButton("确定", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                                UpdateActivity.this.finish();
                        } 
                }).show();
        }

        //显示short Toast提示
        public void showShortToast(String text) {
                Toast.makeText(this,  text, Toast.LENGTH_SHORT).show();
        }

        /**
         * 下载成功后安装下载  好的apk
         * @param apkName
         */
        private void setup(String apkName) {

                if (apkName == null) {
                        showErrorMsg("安装失败！");
                }
                else {
                        File file = new File(apkName);
                        if (!file.exists()) {
                                showErrorMsg("指定的文件不存在！");

                        } else {
                                // The activity finishes before the installer is launched, so
                                // returning from the installer does not land back here.
                                finish();
                                Uri uri = Uri.fromFile(file);
                                Intent intent = new Intent(Intent.ACTION_VIEW);
                                // The APK MIME type lets the system route the file to the package
                                // installer.
                                intent.setDataAndType(uri, "application/vnd.android.package-archive");
                                startActivity(intent);
                        }
                }
        }

        /**
         * 处理下载过程中的消息
         */
        public boolean MyHandleMessage(Message msg) {
                switch(msg.what) {
                case CODE_OK:
                        // "size" is the amount downloaded so far, in the same unit as getFileSize.
                        // For example, with max 2000000 and size 500000 the ratio is 0.25 and the
                        // text shows "下载进度25%".
                        int size = msg.getData().getInt("size");
                        downloadbar.setProgress(size);
                        float result = (float) downloadbar.getProgress() / downloadbar.getMax();
                        int p = (int) (result * 100);
                        resultView.setText("下载进度" + p +"%");
                        // Completion is detected when progress equals the maximum; setProgress
                        // clamps to the maximum, so a size past it also counts as complete.
                        if (downloadbar.getProgress() == downloadbar.getMax()) {
                                mIsDownloading = false;
                                showShortToast("下载成功");
                                setup(mDownloadTempFilePath);
                        }
                        break;
                case CODE_ERROR:
                        mIsDownloading = false;
                        showErrorMsg("下载失败");
                	break;
                }
                // Always returns false; mHandler ignores the return value.
                return false;
        }

        private void download(final String path, final File dir, final String saveFileName) {
                new Thread(new Runnable() {
                        @Override
                        public void run() {
                                try {
                                        // The flag is set on the worker thread, and only the
                                        // handler's messages clear it again.
                                        mIsDownloading = true;
                                        mLoader = null;
                                        mLoader = new FileDownloader(UpdateActivity.this, path, dir, saveFileName, 1);
                                        //设置进度条最大
                                        int length = mLoader.getFileSize();
                                        // The bar's maximum is set to the file length, so progress
                                        // reaches it exactly when the download completes.
                                        downloadbar.setMax(length);
                                        mLoader.download(mProgressListener);
                                } catch (Exception e) {
                                        //通知界面弹出提示对话框
                                        Message msg = new Message();
                                        msg.what = CODE_ERROR;
                                        msg.getData().putString("error", "更新失败!");
                                        // A failure in the constructor, getFileSize or download
                                        // becomes a CODE_ERROR message, so the error dialog is
                                        // shown from the main thread.
                                        mHandler.sendMessage(msg);
                                }

                        }
                }).start();
        }

        /**
         * The no-argument Handler binds to the looper of the thread that builds the activity,
         * which is the main thread, so MyHandleMessage can touch views.
         */
        protected Handler mHandler = new Handler() {
                public void handleMessage(Message msg) {
                        MyHandleMessage(msg);
                }
        };

        //接口，文件下载过程中调用进度条的显示
        private final DownloadProgressListener mProgressListener = new DownloadProgressListener(){
                @Override
                public void onDownloadSize(int size)
                {
                		Message msg = new Message();
                		msg.what = CODE_OK;
                		msg.getData().putInt("size", size);
                		// Each progress report is posted to mHandler instead of updating views
                		// directly from whatever thread calls this listener.
                		mHandler.sendMessage(msg);
                }
        };
        public boolean isDownloading() {
        		return mIsDownloading;
        }
}
