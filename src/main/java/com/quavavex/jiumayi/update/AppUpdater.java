/*
 * Checks the server for a newer app version, prompts the user, and downloads the APK with a
 * progress dialog. The file goes to the system installer only if its package name and signatures
 * match the installed app. Control flows request, showUpdateIfNeeded, showUpdateDialog,
 * downloadApk, downloadFile, installApk, and every later step reads the versionInfo set from the
 * response. The last prompted version is stored in preferences, so automatic checks prompt once
 * per version while forced and manual checks always prompt.
 */
package com.quavavex.jiumayi.update;

import okhttp3.Call;
import okhttp3.Request;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;

import com.dioks.kdlibrary.utils.AppUtils;
import com.quavavex.jiumayi.R;
import com.quavavex.jiumayi.base.ApiCallback;
import com.quavavex.jiumayi.base.ApiResponse;
import com.quavavex.jiumayi.base.BaseRequest;
import com.quavavex.jiumayi.cloud.ActionListener;
import com.quavavex.jiumayi.cloud.CompleteListener;
import com.quavavex.jiumayi.common.App;
import com.quavavex.jiumayi.custom.ConfirmDialog;
import com.quavavex.jiumayi.bean.VersionInfo;
import com.quavavex.jiumayi.utils.DateUtils;
import com.quavavex.jiumayi.utils.HttpUtils;
import com.quavavex.jiumayi.utils.PreferenceUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.FileCallBack;

import java.io.File;
import java.util.Arrays;

/**
 * APP更新
 */
public class AppUpdater extends BaseRequest {

    /**
     * Latest server response; read again later for the download URL and the APK file name.
     */
    private VersionInfo versionInfo;
    /**
     * True for a user-started check. It shows the dialog even for an already prompted version, and
     * a toast when the app is up to date.
     */
    private boolean manualCheck;
    /**
     * Built once and reused, so its buttons and cancel behaviour follow the mustUpdate value of
     * the first showing.
     */
    private ConfirmDialog updateDialog;
    private ProgressDialog progressDialog;

    public AppUpdater(Context context) {
        super(context);
    }

    @Override
    public void request(Object object) {
        // A null argument means an automatic check; any non-null argument is cast to Boolean.
        manualCheck = object != null && (Boolean) object;

        HttpUtils.post(getContext(), "https://shop-api.example/api/mobileShop/employee/version", false).build().execute(new ApiCallback(VersionInfo.class) {
            @Override
            public void onDataParsed(ApiResponse response, Object data, int id) {
                // Only a response accepted by handleResponse updates versionInfo. Network errors
                // below are dropped without feedback.
                if(handleResponse(response, true)) {
                    versionInfo = (VersionInfo) data;
                    showUpdateIfNeeded();
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) { }
        });
    }

    private void showUpdateIfNeeded() {
        if (versionInfo != null)
            try {
                int versionCode = versionInfo.getVersionCode();
                boolean mustUpdate = "y".equals(versionInfo.getMust());

                //服务端的版本号大于本地的版本号(要更新)
                if (versionCode > AppUtils.getVersionCode(getContext())) {
                    //更新信息未通知过 / 正常弹窗更新提示
                    if (mustUpdate || manualCheck || PreferenceUtils.getInstance().getLastPromptedVersion() < versionCode) {
                        // Example: local 10, server 12, stored 12. An automatic check shows
                        // nothing, while a manual or forced one shows the dialog. The stored value
                        // is set to 12 when the dialog is shown, not when the user accepts.
                        showUpdateDialog(mustUpdate);
                        PreferenceUtils.getInstance().setLastPromptedVersion(versionCode);
                    }
                } else if (manualCheck) {
                    showToast("已是最新版本");
                }

            } catch (Exception e) {
                // Any failure here, such as reading the local version code, is only printed.
                e.printStackTrace();
            }
    }

    private void showUpdateDialog(final boolean mustUpdate) {
        if (updateDialog == null) {
            updateDialog = new ConfirmDialog(getContext(), getContext().getString(R.string.setting_version_update));
            if (mustUpdate) {
                // A forced update cannot be dismissed by tapping outside or pressing Back; its
                // negative button exits the app instead.
                updateDialog.setCanceledOnTouchOutside(false);
                updateDialog.setCancelable(false);
                updateDialog.setButtonTexts(getContext().getString(R.string.setting_version_update_q), getContext().getString(R.string.setting_version_update_y));
            } else
                updateDialog.setButtonTexts(getContext().getString(R.string.setting_version_update_n), getContext().getString(R.string.setting_version_update_y));

            updateDialog.setConfirmClickListener(new CompleteListener() {
                @Override
                public void onComplete() {
                    // The download starts before this dialog closes; the progress dialog takes
                    // over.
                    downloadApk();
                    updateDialog.dismiss();
                }
            });

            updateDialog.setCancelClickListener(new ActionListener() {
                @Override
                public void onAction() {
                    if (mustUpdate)
                        App.getInstance().exitApp();
                }
            });
        }
        updateDialog.show();
    }

    private void downloadApk() {
        // The download is attempted only when external storage is mounted; otherwise a toast is
        // shown.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            if (progressDialog == null) {
                progressDialog = new ProgressDialog(getContext());
                progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                progressDialog.setCanceledOnTouchOutside(false);
                progressDialog.setCancelable(false);
                progressDialog.setMessage("正在下载");
                // Shows kilobytes, matching the values set in inProgress.
                progressDialog.setProgressNumberFormat("%1d K/%2d K");
            }

            try {
                downloadFile(versionInfo.getUrl());
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else
            showToast("SD卡不可用");
    }

    private void downloadFile(String url) {
        OkHttpUtils
                .get()
                .url(url)
                .build()
                .execute(new FileCallBack(getDownloadDir(), getApkFileName()) {
                    @Override
                    public void onResponse(File response, int id) {
                        onDownloaded(response, id);
                    }

                    @Override
                    public void onBefore(Request request, int id) {
                        // Shown just before the request starts; both the error and success paths
                        // dismiss it.
                        progressDialog.show();
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        e.printStackTrace();
                        progressDialog.dismiss();
                        showToast("下载失败");
                    }

                    public void onDownloaded(File file, int id) {
                        progressDialog.dismiss();
                        installApk(file);
                    }

                    @Override
                    public void inProgress(float progress, long total, int id) {
                        // Converts bytes to kilobytes. The int cast applies to total before the
                        // division. Example: total 2,048,000 and progress 0.5 give max 2000 and
                        // progress 1000.
                        progressDialog.setMax((int) total / 1024);
                        progressDialog.setProgress((int) (total * progress / 1024));
                    }
                });
    }

    private void installApk(File file) {
        // A file that fails the signature match is deleted and reported like a failed download.
        if (!isSignedLikeInstalledApp(file)) {
            if (file != null)
                file.delete();
            showToast("下载失败");
            return;
        }

        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // A file URI of the downloaded APK with the package-archive MIME type opens the system
        // installer.
        intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        getContext().startActivity(intent);

    }

    /**
     * Reads signatures from both the archive and the installed package. A missing file, missing
     * package info, empty signature arrays or any exception give false.
     */
    private boolean isSignedLikeInstalledApp(File file) {
        if (file == null || !file.isFile())
            return false;
        try {
            PackageManager pm = getContext().getPackageManager();
            String packageName = getContext().getPackageName();
            PackageInfo archive = pm.getPackageArchiveInfo(file.getAbsolutePath(), PackageManager.GET_SIGNATURES);
            PackageInfo installed = pm.getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
            if (archive == null || installed == null
                    || archive.signatures == null || archive.signatures.length == 0
                    || installed.signatures == null || installed.signatures.length == 0)
                return false;
            // Arrays.equals compares the signatures one by one in order, so both arrays must match
            // in count and sequence.
            return packageName.equals(archive.packageName)
                    && Arrays.equals(archive.signatures, installed.signatures);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    private String getDownloadDir() {
        return App.getInstance().getCachePath() + "version/";
    }

    private String getApkFileName() {
        // Example: version 12 gives shopapp_12_, then today's date as yyyyMMdd, then .apk, so
        // repeated downloads on the same day reuse the same name.
        return "shopapp_" + versionInfo.getVersionCode() + "_" + DateUtils.formatNow("yyyyMMdd") + ".apk";
    }
}
