/*
 * Demo Android screen that drives a game SDK through the shared GameSdkProxy: it initialises the
 * SDK, shows a login button once init completes, and swaps to a game panel after the proxy reports
 * a successful login through the UserListener callbacks. The panel's buttons report role and
 * server data, level-ups and test payments to the proxy, all reusing the lazily built role and
 * server fields. Every activity lifecycle callback is forwarded to the proxy after the framework's
 * own handling, and the back key is routed through the proxy's exit dialog. Progress and errors
 * are appended line by line to the info text view.
 */
package com.obratix.uo.demo;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.bilibili.overlord.aligames.R;
import com.obratix.android.uo.ObraTixError;
import com.obratix.android.uo.callback.IExitCallback;
import com.obratix.android.uo.callback.IPayCallback;
import com.obratix.android.uo.callback.IRequestListener;
import com.obratix.android.uo.callback.UserListener;
import com.obratix.android.uo.imp.GameSdkProxy;
import com.obratix.android.uo.model.BaseSdkModel;
import com.obratix.android.uo.model.User;
import com.obratix.android.uo.model.UserExtData;
import com.obratix.android.uo.utils.ToastUtil;

import java.util.Date;
import java.util.UUID;

public class GameActivity extends Activity implements UserListener {

    /**
     * Shared SDK entry point, assigned in onCreate before any other method here uses it.
     */
    GameSdkProxy gameSdkProxy;
    private TextView infoText;
    private Button loginButton;
    /**
     * Cached demo role and server, created on first use by getRole and getServer and then reused
     * so later reports and payments refer to the same ids.
     */
    private UserExtData.Role role;
    private UserExtData.Server server;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game);

        infoText = (TextView) findViewById(R.id.info);
        //获取APP版本号
        try {
            // Builds the header as the app label plus "v" plus the version name; if the package
            // lookup fails the exception is ignored and the layout's own text stays.
            PackageManager manager = getPackageManager();
            PackageInfo info = manager.getPackageInfo(getPackageName(), 0);
            infoText.setText(getString(info.applicationInfo.labelRes) + "v" + info.versionName);
        } catch (PackageManager.NameNotFoundException e) {
        }

        infoText.append("\n初始化中...");

        loginButton = (Button) findViewById(R.id.login);

        //1 初始化代理类
        gameSdkProxy = GameSdkProxy.sharedInstance();

        //2.设置用户相关监听接口
        gameSdkProxy.setUserListener(this);

        //3.初始化sdk
        gameSdkProxy.init(this, new IRequestListener() {
            // The login button is only revealed after init succeeds, so login cannot be attempted
            // against an uninitialised SDK.
            @Override
            public void onComplete() {
                showLoginUI();
            }

            @Override
            public void onFailed(ObraTixError obraTixError) {
                // On init failure the login button is never shown, leaving the screen with the
                // error code and message only.
                infoText.append("\n" + obraTixError.getErrorCode() + "-" + obraTixError.getErrorMessage());
                infoText.append("\n初始化失败");
            }
        });


//      4.实现Activity生命周期
        gameSdkProxy.onCreate(this, savedInstanceState);
    }

    /**
     * Each click disables the button so a second login cannot start while one is pending; only
     * onLoginSuccess or onLoginFailed enable it again.
     */
    void showLoginUI() {
        loginButton.setVisibility(View.VISIBLE);
        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loginButton.setEnabled(false);
                login();
            }
        });
    }

    /**
     * 5 登录
     */
    void login() {
        gameSdkProxy.login(this);
    }

    void logout() {
        gameSdkProxy.logout(this);
    }

    /**
     * Returns the screen to the pre-game state: hides the game panel and shows the login button,
     * whose click listener from showLoginUI is still attached.
     */
    private void exitGame() {
        infoText.append("\n账号登出！");
        findViewById(R.id.game).setVisibility(View.GONE);
        loginButton.setVisibility(View.VISIBLE);
    }


    @Override
    protected void onResume() {
        super.onResume();
        gameSdkProxy.onResume(this);

    }

    @Override
    protected void onPause() {
        super.onPause();
        gameSdkProxy.onPause(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        gameSdkProxy.onStart(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        gameSdkProxy.onStop(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        gameSdkProxy.onDestroy(this);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        gameSdkProxy.onSaveInstanceState(this, outState);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        gameSdkProxy.onActivityResult(this, requestCode, resultCode, data);
    }

    /**
     * The activity only finishes when the proxy's exit flow confirms; a cancelled exit leaves it
     * running.
     */
    @Override
    public void onBackPressed() {
        //7.退出

        gameSdkProxy.exit(this, new IExitCallback() {
            @Override
            public void onConfirmExit() {
                finish();
            }

            @Override
            public void onCancelExit() {

            }
        });
    }

    /**
     * Fixed demo role built once; later calls return the same object, so level and timestamp
     * changes made through it persist.
     */
    private UserExtData.Role getRole() {
        if (role == null) {
            role = new UserExtData.Role(120042342L, "哈哈哈哈", 1);
        }
        return role;
    }

    /**
     * Fixed demo server built once and cached like the role.
     */
    private UserExtData.Server getServer() {
        if (server == null)
            server = new UserExtData.Server("1002", "bili一区二服", "1234567", "天天一区");
        return server;
    }

    //创建角色
    private void createRole() {
        UserExtData.Role role = getRole();
        Date now = new Date();
        // The creation time is stamped only on the first createRole call; repeated calls keep the
        // original value.
        if (TextUtils.isEmpty(role.roleCreateTime))
            role.roleCreateTime = "" + now.getTime();
        UserExtData extData = new UserExtData(UserExtData.Type.CreateRole, role, getServer(), "vip0", 100);
        // Reading this.role is safe here because getRole above has already filled the field.
        infoText.append("\n角色：" + this.role.name);
        gameSdkProxy.setUserExtData(this, extData);
    }

    //选择区服
    private void chooseServer() {
        // The getRole and getServer calls in the arguments fill both cached fields, so server.name
        // on the next line is non-null and charge's role/server check passes after this alone.
        UserExtData extData = new UserExtData(UserExtData.Type.EnterServer, getRole(), getServer(), "vip0", 100);
        infoText.append("\n区服：" + server.name);
        gameSdkProxy.setUserExtData(this, extData);
    }

    //升级
    private void levelUp() {
        // Checks the field directly rather than calling getRole, so level-up needs a role created
        // earlier by createRole or chooseServer.
        if (role == null) {
            infoText.append("\n未选择角色");
            return;
        }
        // Mutates the cached role, so each report carries the running level, e.g. the initial
        // level 1 becomes 2, then 3.
        role.level = role.level + 1;
        Date now = new Date();
        role.roleLevelupTime = "" + now.getTime();
        infoText.append("\n升级 lv" + role.level);

        UserExtData extData = new UserExtData(UserExtData.Type.LevelUp, getRole(), getServer(), "vip0", 100);
        gameSdkProxy.setUserExtData(this, extData);
    }

    //充值
    private void charge() {
        // Payment requires both an active login and previously set role and server, because
        // testCharge builds its extension string from their ids.
        if (!gameSdkProxy.isLogin(this)) {
            ToastUtil.showToast(this, "你还没登录");
            return;
        }
        if (role == null || server == null) {
            ToastUtil.showToast(this, "你还没选择服务器和角色");
            return;
        }

        View view = getLayoutInflater().inflate(R.layout.mydialog, null);
        final EditText editText = (EditText) view.findViewById(R.id.edit_fee);

        DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Any unparsable input, such as an empty box or "abc", falls back to a fee of 1;
                // "6" gives 6.
                int fee = 1;
                if (which == DialogInterface.BUTTON_POSITIVE) {
                    try {
                        fee = Integer.parseInt(editText.getText().toString());
                    } catch (Exception e) {
                        fee = 1;
                    }
                    dialog.dismiss();
                    // Payment starts only from the positive button, after the dialog is dismissed;
                    // the negative button just cancels.
                    testCharge(fee);

                } else if (which == DialogInterface.BUTTON_NEGATIVE)
                    dialog.cancel();
            }
        };

        new AlertDialog.Builder(this).setView(view)
                .setTitle("充值测试")
                .setPositiveButton("去付款", listener)
                .setNegativeButton("取消", listener)
                .setCancelable(true).show();
    }

    //测试充值
    void testCharge(int rmb) {
        // 游戏方订单号
        String cpOrderId = UUID.randomUUID().toString();

        // Extension field joins server id, role id and order id, e.g. "1002-120042342-" followed
        // by the random UUID.
        String ext = server.id + "-" + role.id + "-" + cpOrderId;

        // 调用支付
        gameSdkProxy.pay(this, rmb, "金币", rmb * 100, cpOrderId,
                "玩家xxx充值100金币",  //appFieldDesc 充值描述
                ext, // appFieldExt 扩展字段
                new IPayCallback() {
                    /**
                     * 支付结果回调
                     * @param bundle bundleData
                     * @param baseSdkModel baseSdkModel
                     */
                    @Override
                    public void onCompleted(Bundle bundle, BaseSdkModel baseSdkModel) {
                        //支付结果通知(支付完成)
                        ToastUtil.showToast(GameActivity.this, "充值结果：" + baseSdkModel.isResSuccess());
                        // The amount passed to pay is rmb and the item count rmb*100, so a fee of
                        // 6 requests 600 coins; the completion callback only reports the success
                        // flag.
                        infoText.append("\n充值 " + baseSdkModel.isResSuccess());
                    }

                    @Override
                    public void onCanceled(Bundle bundle) {
                        //支付取消

                    }
                });
    }

    /**
     * Shown after login; hides the login button and wires one shared listener that dispatches by
     * view id.
     */
    void showGameUI() {
        loginButton.setVisibility(View.GONE);
        ViewGroup layout = (ViewGroup) findViewById(R.id.game);
        layout.setVisibility(View.VISIBLE);
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.logout:
                        logout();
                        break;
                    case R.id.createRole:
                        createRole();
                        break;
                    case R.id.chooseServer:
                        chooseServer();
                        break;
                    case R.id.levelUp:
                        levelUp();
                        break;
                    case R.id.charge:
                        charge();
                        break;
                }
            }
        };
        // Only direct Button children of the game panel get the listener; buttons nested deeper
        // inside it would not respond.
        for (int i = 0; i < layout.getChildCount(); i++) {
            View child = layout.getChildAt(i);
            if (child instanceof Button)
                child.setOnClickListener(listener);
        }

    }

    @Override
    public void onLoginSuccess(User user) {
        // Restores the button disabled by the login click and relabels it so the user can log in
        // again from the login screen later.
        loginButton.setEnabled(true);
        loginButton.setText("重新登录");
        ToastUtil.showToast(GameActivity.this, "登录成功：" + user.userID);
//       获取用户ID 和sessionid ，后续使用
        infoText.append("\n渠道ID" + user.channelID + "\n欢迎您：" + user.userID + "-" + user.channelUID + "-" + user.sessionid);
        showGameUI();
    }

    @Override
    public void onLoginFailed(ObraTixError error) {
        loginButton.setEnabled(true);
        loginButton.setText("重新登录");
        ToastUtil.showToast(GameActivity.this, error.getErrorMessage() + "-" + error.getErrorCode());
        infoText.append("\n登录游戏失败：" + error.getErrorCode() + "-" + error.getErrorMessage());
    }

    /**
     * Logout is handled here rather than in logout(), because the proxy reports completion through
     * this listener.
     */
    @Override
    public void onLogout() {
        ToastUtil.showToast(this, "登出成功");
        exitGame();
    }

    //查询防沉迷信息
    void antiAddciton() {
        // Both outcomes are reported to the user; no game state here changes based on the result.
        gameSdkProxy.antiAddictionQuery(this, new IRequestListener() {
            @Override
            public void onComplete() {
                ToastUtil.showToast(GameActivity.this, "防沉迷允许登录！");
                infoText.append("\n防沉迷可以继续游戏");
            }

            @Override
            public void onFailed(ObraTixError obraTixError) {
                ToastUtil.showToast(GameActivity.this, obraTixError.getErrorMessage());
                infoText.append("\n" + obraTixError.getErrorMessage());
            }
        });
    }

    /**
     * On successful real-name registration the anti-addiction status is queried again so the new
     * registration is reflected.
     */
    void realNameReg() {
        gameSdkProxy.realNameRegister(this, new IRequestListener() {
            @Override
            public void onComplete() {
                //实名注册完成后重新查询防沉迷
                antiAddciton();
            }

            @Override
            public void onFailed(ObraTixError obraTixError) {
                ToastUtil.showToast(GameActivity.this, obraTixError.getErrorMessage());
                infoText.append("\n" + obraTixError.getErrorMessage());
            }
        });
    }

}
