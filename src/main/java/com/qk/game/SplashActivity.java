/*
 * Runs the launch gate before the game: a privacy-policy consent dialog, then a permission notice,
 * and only after both does it start MainActivity. Both consents are saved as booleans in a private
 * SharedPreferences file, so a returning user who agreed to both goes straight to Init. Launching
 * waits for two independent events: Init, which ends the dialogs, and the base class calling
 * onSplashStop. Whichever of the two arrives second starts MainActivity and finishes this
 * activity, and jumpIntent makes sure that happens once.
 */
package com.qk.game;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import com.kongzue.dialogx.DialogX;
import com.kongzue.dialogx.dialogs.FullScreenDialog;
import com.kongzue.dialogx.dialogs.MessageDialog;
import com.kongzue.dialogx.interfaces.OnBindView;
import com.kongzue.dialogx.interfaces.OnDialogButtonClickListener;
import com.kongzue.dialogx.style.KongzueStyle;
import com.zh.infinitywar.R;
import com.zhuc.GameSplashActivity;

import java.io.InputStream;

import org.apache.http.util.EncodingUtils;

public class SplashActivity extends GameSplashActivity {
    public static boolean ShouldRequestPermissions;

    /**
     * Set to 1 by onSplashStop; Init checks it to decide whether it can launch MainActivity
     * straight away.
     */
    private int splashStop = 0;

    private int initialized = 0;

    /**
     * Becomes 1 just before MainActivity starts, so the later of Init and onSplashStop cannot
     * start it a second time.
     */
    private int jumpIntent = 0;

    /**
     * Kept so that the follow-up prompt shown after a refusal can dismiss this dialog, which is
     * still open behind it.
     */
    private MessageDialog m_PrivacyPolicyDialog;
    private SharedPreferences m_SharedPreferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before any content is added, so this call comes before
        // super.onCreate.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);

        // Both consent flags, IsAgreePrivacyPolicy and IsAcceptPermisiion, live in this file, so
        // clearing app data brings both dialogs back.
        m_SharedPreferences = getSharedPreferences("PrivacyPolicyAndPermissionPref", MODE_PRIVATE);
        // DialogX is configured here, before HandlePrivacyPolicy shows its first dialog.
        DialogX.init(this);
        DialogX.implIMPLMode = DialogX.IMPL_MODE.VIEW;
        DialogX.useHaptic = true;
        DialogX.globalStyle = new KongzueStyle();
        DialogX.globalTheme = DialogX.THEME.LIGHT;
        DialogX.onlyOnePopTip = false;

        HandlePrivacyPolicy();
    }

    private void HandlePrivacyPolicy() {
        // Defaults to false, so the consent dialog shows on a first run.
        boolean bIsAgree = m_SharedPreferences.getBoolean("IsAgreePrivacyPolicy", false);
        if (bIsAgree) {
            HandleCheckPermission();
        } else {
            String yinsiContent = GetFromAssets("yinsi.txt");

            // The title is the age-rating and privacy notice, with agree and disagree buttons. The
            // body comes from the custom view below, and setCancelable(false) stops a back press
            // or outside tap from closing it, so the user must pick a button.
            m_PrivacyPolicyDialog = MessageDialog.show("适龄提示和隐私政策", "", "同意", "不同意")
                    .setCustomView(new OnBindView<MessageDialog>(R.layout.layout_custom_view) {
                        TextView viewContent;

                        @Override
                        public void onBind(MessageDialog dialog, View v) {
                            viewContent = v.findViewById(R.id.view_content);

                            SpannableString string= new SpannableString(yinsiContent);

                            // Only the first occurrence of the bracketed privacy-policy title is
                            // made clickable. Its span is 6 characters, four plus the two
                            // brackets, so a title starting at index 10 gets the span 10 to 16.
                            int indexStart = yinsiContent.indexOf("《隐私政策》");
                            if (indexStart >= 0) {
                                string.setSpan(new ClickableSpan() {
                                    @Override
                                    public void onClick(@NonNull View view) {
                                        OpenPrivacyPolicyWebPage("http://app.studio.example/iprivacy.html");
                                    }
                                }, indexStart, indexStart + 6, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            }

                            // Same for the service-agreement title, whose bracketed form is 13
                            // characters: eleven plus the two brackets.
                            int indexStart2 = yinsiContent.indexOf("《游戏使用许可及服务协议》");
                            if (indexStart2 >= 0) {
                                string.setSpan(new ClickableSpan() {
                                    @Override
                                    public void onClick(@NonNull View view) {
                                        OpenPrivacyPolicyWebPage("http://app.studio.example/iagreement.html");
                                    }
                                }, indexStart2, indexStart2 + 13, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            }

                            // Without a LinkMovementMethod, the TextView would not pass taps on to
                            // the ClickableSpans.
                            viewContent.setMovementMethod(new LinkMovementMethod());

                            viewContent.setText(string);
                        }
                    }).setOkButton(new OnDialogButtonClickListener<MessageDialog>() {
                        @Override
                        public boolean onClick(MessageDialog baseDialog, View v) {
                            AgreePrivacyPolicy();
                            // Returning false lets this dialog close once consent is saved and the
                            // permission step begins.
                            return false;
                        }
                    }).setCancelButton(new OnDialogButtonClickListener<MessageDialog>() {
                        @Override
                        public boolean onClick(MessageDialog baseDialog, View v) {
                            HandleQuickApplicationAfterDisagree();
                            // Returning true leaves the privacy dialog showing under the follow-up
                            // prompt, which is why that prompt's agree button dismisses
                            // m_PrivacyPolicyDialog itself.
                            return true;
                        }
                    }).setCancelable(false);
        }
    }

    private void AgreePrivacyPolicy() {
        SharedPreferences.Editor editor = m_SharedPreferences.edit();
        editor.putBoolean("IsAgreePrivacyPolicy", true);
        // commit writes synchronously, so the flag is stored before HandleCheckPermission moves
        // the flow on.
        editor.commit();
        HandleCheckPermission();
    }

    private void OpenPrivacyPolicyWebPage(String url) {
        // Shows the given page in a full-screen WebView with a close button. A new dialog is built
        // on each link tap.
        FullScreenDialog.build(new OnBindView<FullScreenDialog>(R.layout.layout_full_webview) {
            private TextView btnClose;
            private WebView webView;

            @Override
            public void onBind(FullScreenDialog dialog, View v) {
                btnClose = v.findViewById(R.id.btn_close);
                webView = v.findViewById(R.id.webView);

                btnClose.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });

                WebSettings webSettings = webView.getSettings();
                webSettings.setJavaScriptEnabled(true);
                webSettings.setLoadWithOverviewMode(true);
                webSettings.setUseWideViewPort(true);
                webSettings.setSupportZoom(false);
                webSettings.setAllowFileAccess(true);
                webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
                webSettings.setLoadsImagesAutomatically(true);
                webSettings.setDefaultTextEncodingName("utf-8");
                webSettings.setMinimumFontSize(30);

                webView.setWebViewClient(new WebViewClient(){
                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, String url) {
                        // A link followed inside the page is handed to an external viewer through
                        // ACTION_VIEW. Returning true stops this WebView from loading it, and if
                        // no app can open the link, the exception is only printed.
                        try {
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                            startActivity(intent);
                        } catch (ActivityNotFoundException e) {
                            e.printStackTrace();
                        }
                        return true;
                    }

                    @Override
                    public void onPageFinished(WebView view, String url) {
                        super.onPageFinished(view, url);
                    }
                });
                webView.loadUrl(url);
            }
        }).show();
    }

    private void HandleQuickApplicationAfterDisagree() {
        // A second chance after a refusal: it asks the user to agree to the user agreement and
        // privacy policy in order to play, and offers agree and exit-game buttons.
        MessageDialog.show("", "请同意用户协议和隐私政策的授权，同意才允许体验游戏", "同意", "退出游戏")
                .setOkButton(new OnDialogButtonClickListener<MessageDialog>() {
                    @Override
                    public boolean onClick(MessageDialog baseDialog, View v) {
                        // The first privacy dialog is still open because its disagree handler
                        // returned true, so it is closed before continuing.
                        if (m_PrivacyPolicyDialog != null) {
                            m_PrivacyPolicyDialog.dismiss();
                        }

                        AgreePrivacyPolicy();
                        return false;
                    }
                }).setCancelButton(new OnDialogButtonClickListener<MessageDialog>() {
            @Override
            public boolean onClick(MessageDialog baseDialog, View v) {
                // Declining again ends this activity without starting the game.
                finish();
                return true;
            }
        });
    }

    private void HandleCheckPermission() {
        // The second saved gate. The key IsAcceptPermisiion is read here exactly as
        // AcceptPermission writes it.
        boolean bIsAccept = m_SharedPreferences.getBoolean("IsAcceptPermisiion", false);
        if (bIsAccept) {
            Init();
        } else {
            FakeShowDialogTipUserRequestPermission();
        }
    }

    private void FakeShowDialogTipUserRequestPermission() {
        // Describes the device-information and storage permissions. Both buttons call
        // AcceptPermission, so either choice saves the flag and moves on to Init.
        MessageDialog.show("请求权限提示", "  我们将请求以下权限，为您提供服务\n\n" +
                        "1.设备信息权限：将设备ID用于标识您使用的设备，用于防止异常登录和账号找回，以保障您的账号安全\n" +
                        "2.存储权限：将用于存储和恢复游戏数据",
                "同意", "不同意").setOkButton(new OnDialogButtonClickListener<MessageDialog>() {
            @Override
            public boolean onClick(MessageDialog baseDialog, View v) {
                AcceptPermission();
                return false;
            }
        }).setCancelButton(new OnDialogButtonClickListener<MessageDialog>() {
        @Override
            public boolean onClick(MessageDialog baseDialog, View v) {
                AcceptPermission();
                return false;
            }
        }).setCancelable(false);
    }

    private void AcceptPermission() {
        SharedPreferences.Editor editor = m_SharedPreferences.edit();
        editor.putBoolean("IsAcceptPermisiion", true);
        editor.commit();
        Init();
    }

    private void Init() {
        // Marks the consent steps as done. If the splash has already stopped, MainActivity starts
        // now; otherwise onSplashStop will start it.
        initialized = 1;

        if (splashStop == 1 && jumpIntent == 0){
            jumpIntent = 1;
            startActivity(new Intent(SplashActivity.this, MainActivity.class));
            finish();
        }
    }

    /**
     * 获取必要的权限
     */
    private String permissions[] = {
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE
            };

    private void startRequestPermission()
    {
        // Requests the two listed permissions under request code 321; the result callback below
        // has an empty body, so the outcome is not read.
        ActivityCompat.requestPermissions(SplashActivity.this, permissions, 321);
    }

    @Override
    public void onSplashStop()
    {
        // For example, if the dialogs are already done (initialized is 1), this call launches the
        // game; if not, Init launches it when the user finishes them.
        splashStop = 1;


        if (jumpIntent == 0 && initialized == 1){
            jumpIntent = 1;
            startActivity(new Intent(SplashActivity.this, MainActivity.class));
            finish();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    public String GetFromAssets(String fileName){
        String Result = "";
        // Reads the whole asset into a buffer sized by available() and decodes it as UTF-8. Any
        // exception is printed and the method returns an empty string.
        try (InputStream inputStream = getResources().getAssets().open(fileName)) {
            //获取文件的字节数
            int lenght = inputStream.available();
            //创建byte数组
            byte[]  buffer = new byte[lenght];
            //将文件中的数据读到byte数组中
            inputStream.read(buffer);
            Result = EncodingUtils.getString(buffer, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return Result;
    }

    @Override
    public int getBackgroundColor() {
        // Supplies white as the splash background colour to the base class.
        return Color.WHITE;
    }
}
