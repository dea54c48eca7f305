/*
 * Shows the user's income balance and a list of offers that trade income for credits, and opens a
 * purchase screen for top-ups. Startup reads the starting income and credits from the launching
 * Intent, fills three notice texts from app config, and requests the offer list as task 39. The
 * list reply and the exchange reply (task 40) both arrive in processTaskFinish, which parses the
 * JSON, refreshes the shown income and keeps mCredits current. Task 39 also appends offers to the
 * list that the adapter reads. Tapping an offer opens a confirm dialog, and its result sends the
 * exchange request.
 */
package com.selmero.yuan.live.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tencent.TIMManager;
import com.tencent.TIMUserStatusListener;
import com.umeng.analytics.MobclickAgent;
import com.quaviro.utils.ViewUtils;
import com.quaviro.yinyuestage.Base.BaseActivity;
import com.quaviro.yinyuestage.acthelper.TaskHelper;
import com.quaviro.yinyuestage.controller.UserDataController;
import com.quaviro.yinyuestage.dialog.BaseDialog;
import com.quaviro.yinyuestage.dialog.YuanAlertDialog;
import com.quaviro.yinyuestage.entity.UserInfoEntity;
import com.selmero.yuan.R;
import com.selmero.yuan.YuanApp;
import com.selmero.yuan.activity.ThirdLoginActivity;
import com.selmero.yuan.commonutils.CommonUtils;
import com.selmero.yuan.commonutils.TLog;
import com.selmero.yuan.commonutils.Utils;
import com.selmero.yuan.entity.ExchangDataUsers;
import com.selmero.yuan.entity.ExchangeData;
import com.selmero.yuan.entity.ExchangeListData;
import com.selmero.yuan.entity.ExchangeListDataExchanges;
import com.selmero.yuan.entity.ExchangeListDataUsers;
import com.selmero.yuan.entity.ExchangeListResult;
import com.selmero.yuan.entity.ExchangeResult;
import com.selmero.yuan.view.ListViewNoScroll;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Screen driven by BaseActivity: initialize builds the UI, and TaskHelper replies come back
 * through processTaskFinish with the ids passed when each request was sent.
 */
public class GlueBudingActivity extends BaseActivity {

    /**
     * The adapter holds this same list instance, so adding to it and calling notifyDataSetChanged
     * is what makes rows appear. Item clicks index into it by list position.
     */
    private ArrayList<ExchangeListDataExchanges> products    = new ArrayList<ExchangeListDataExchanges>();
    private ProductAdapter                       productAdapter;
    private ListViewNoScroll                     listView;
    /**
     * Latest known credits balance. It is seeded from the Intent, replaced by each successful
     * server reply and by the purchase screen's result, and handed to the purchase screen when it
     * is opened.
     */
    private long                                 mCredits;

    @Override
    protected void initialize(Bundle savedInstanceState) {
        this.setContentView(R.layout.act_glue_buding);

        // Defaults to 0 when the extra is missing, so the balance reads "0" until the list reply
        // overwrites it.
        long income = getIntent().getLongExtra("glueBudingCount", 0);
        String userIncome = String.valueOf(income);
        ViewUtils.setTextView(findViewById(R.id.tv_bean_count), userIncome);

        //兑元豆说明
        if (YuanApp.getMyApplication().getConfigs("page_exchange_notice_01") != null) {
            // Each notice is set only when config has an entry for its key, otherwise the layout's
            // own text stays. If getUniqueVal returns null, String.valueOf shows the text "null".
            String content = YuanApp.getMyApplication().getConfigs("page_exchange_notice_01")
                    .getUniqueVal();
            ViewUtils.setTextView(findViewById(R.id.page_exchange_notice_01), String.valueOf(content));
        }
        if (YuanApp.getMyApplication().getConfigs("page_exchange_notice_02") != null) {
            String content = YuanApp.getMyApplication().getConfigs("page_exchange_notice_02")
                    .getUniqueVal();
            ViewUtils.setTextView(findViewById(R.id.page_exchange_notice_02), String.valueOf(content));
        }
        if (YuanApp.getMyApplication().getConfigs("page_exchange_notice_03") != null) {
            String content = YuanApp.getMyApplication().getConfigs("page_exchange_notice_03")
                    .getUniqueVal();
            ViewUtils.setTextView(findViewById(R.id.page_exchange_notice_03), String.valueOf(content));
        }

        // Same defaulting rule as the income extra: with no "credits" extra, mCredits starts at 0.
        mCredits = getIntent().getLongExtra("credits", 0);
        ViewUtils.setTextView(findViewById(R.id.tv_title_mid), "我的汤圆");
        ViewUtils.setTextView(findViewById(R.id.tv_title_right), "充值");
        ViewUtils.setClickListener(findViewById(R.id.tv_title_right), new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                // Uses request code 1000. onActivityResult does not check the code and only reads
                // the returned "credits" extra.
                startActivityForResult(new Intent(GlueBudingActivity.this, PurchaseActivity.class)
                        .putExtra("credits", mCredits), 1000);
            }
        });

        ViewUtils.setClickListener(findViewById(R.id.iv_title_left), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Sends task 39. Its reply is parsed in processTaskFinish, which fills products and
        // refreshes productAdapter.
        getProductList();
        listView = (ListViewNoScroll) findViewById(R.id.list);
        productAdapter = new ProductAdapter(products, GlueBudingActivity.this);
        listView.setAdapter(productAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View view, int position, long arg3) {
                // Connectivity is checked before the confirm dialog, so with no network only a
                // toast is shown and nothing else runs.
                if (!CommonUtils.isNetWorkConnected(GlueBudingActivity.this)) {
                    CommonUtils.showToast(GlueBudingActivity.this, "网络君已失联");
                } else {
                    // The position maps straight into products because the adapter draws rows from
                    // that same list.
                    ExchangeListDataExchanges product = products.get(position);
                    if (product != null) {
                        goToChargeDiaLog(GlueBudingActivity.this, product);
                        // The analytics event is logged once the dialog is shown, before the
                        // user's choice is known.
                        MobclickAgent.onEvent(GlueBudingActivity.this, "host_convert", "汤圆兑换元");
                    }
                }
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        // The handler is registered on each resume, so it is in place whenever this screen comes
        // to the front.
        registerUserStatusListener();
    }

    /**
     * 腾讯账号管理监听
     */
    private void registerUserStatusListener() {

        TIMManager.getInstance().setUserStatusListener(new TIMUserStatusListener() {
            @Override
            public void onForceOffline() {
                // The local session and the IM login are cleared before the dialog appears, so the
                // user is already signed out whatever they pick.
                UserDataController.getInstance().logOut();
                TIMManager.getInstance().logout();
                YuanAlertDialog dialog =
                        new YuanAlertDialog(GlueBudingActivity.this, new BaseDialog.MyDialogListener() {
                            @Override
                            public boolean onResult(boolean flag) {
                                // Only a false result opens the login screen and closes this one.
                                // The listener returns true in both cases.
                                if (!flag) {
                                    Intent intent =
                                            new Intent(GlueBudingActivity.this,
                                                    ThirdLoginActivity.class);
                                    startActivity(intent);
                                    finish();
                                }

                                return true;
                            }
                        }, 2, getString(R.string.yuan_notice_txt),
                                getString(R.string.kick_off_line), null,
                                getString(R.string.ok));
                dialog.show();
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes the screen, and the event is still passed on to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    public void getProductList() {
        // processTaskFinish uses the id 39 to recognise the reply as the offer list.
        TaskHelper.getExchangeList(this, mListener, 39);
    }

    public void exchange(String exchangeId, String income, String credits) {
        // Values are sent as strings under task id 40, which processTaskFinish treats as the
        // exchange reply.
        TaskHelper.exchange(this, mListener, 40, exchangeId, income,
                credits);
    }

    @Override
    protected void processTaskFinish(int id, int what, Object msg) {
        // Only id 0 is handled. The what value picks between the list reply (39) and the exchange
        // reply (40).
        if (id == 0) {
            if (what == 39) {
                String data;
                if (msg != null) {
                    data = msg.toString();
                    if (null != data) {
                        TLog.analytics(data);
                    }
                    ExchangeListResult productResult =
                            (ExchangeListResult) Utils.parseCommonResult(data,
                                    ExchangeListResult.class);
                    if (productResult != null) {
                        // Code 200 means success. Any other code shows the server's display text
                        // as a toast. A null parse result or a null msg is ignored with no
                        // feedback.
                        if (productResult.getCode() == 200) {
                            ExchangeListData tmp = productResult.getData();
                            if (tmp != null) {
                                final ExchangeListDataUsers exchangeListDataUsers = tmp.getUsers();
                                // 设置汤圆数量
                                if (exchangeListDataUsers != null) {
                                    int income = exchangeListDataUsers.getIncome();
                                    // 设置元豆总数
                                    mCredits = exchangeListDataUsers.getCredits();
                                    String userIncome = String.valueOf(income);
                                    ViewUtils.setTextView(findViewById(R.id.tv_bean_count),
                                            userIncome);
                                }
                                ExchangeListDataExchanges[] productsArray = tmp.getExchanges();
                                if (productsArray != null) {
                                    int size = productsArray.length;
                                    for (int i = 0; i < size; i++) {
                                        // Offers are appended rather than replacing existing ones,
                                        // so the list grows by whatever the reply returns each
                                        // time it is handled.
                                        products.add(productsArray[i]);
                                    }
                                    productAdapter.notifyDataSetChanged();
                                }
                            }
                        } else {
                            CommonUtils.showToast(GlueBudingActivity.this,
                                    productResult.getDisplay());
                        }
                    }
                }
            } else if (what == 40) {
                String data;
                if (msg != null) {

                    data = msg.toString();
                    if (null != data) {
                        TLog.analytics(data);
                    }

                    final ExchangeResult productResult =
                            (ExchangeResult) Utils.parseCommonResult(data, ExchangeResult.class);
                    if (productResult != null) {
                        if (productResult.getCode() == 200) {
                            // The success toast appears before data is checked, so it shows even
                            // when the reply carries no user balances.
                            CommonUtils.showToast(GlueBudingActivity.this, "兑换成功");
                            ExchangeData tmp = productResult.getData();
                            if (tmp != null) {
                                final ExchangDataUsers exchangeListDataUsers = tmp.getUsers();
                                // 设置汤圆数量
                                if (exchangeListDataUsers != null) {
                                    long income = exchangeListDataUsers.getIncome();
                                    mCredits = exchangeListDataUsers.getCredits();
                                    // The cached user info is updated to the server's balances
                                    // only when both it and its user object exist. The on-screen
                                    // count is refreshed either way.
                                    UserInfoEntity userInfoEntity =
                                            UserDataController.getInstance().getUserInfo();
                                    if (userInfoEntity != null && userInfoEntity.getUser() != null) {
                                        userInfoEntity.getUser().setIncome(income);
                                        userInfoEntity.getUser().setCredits(mCredits);
                                    }
                                    String userIncome = String.valueOf(income);
                                    ViewUtils.setTextView(findViewById(R.id.tv_bean_count),
                                            userIncome);

                                }
                            }
                        } else {
                            CommonUtils.showToast(GlueBudingActivity.this,
                                    productResult.getDisplay());
                        }
                    }
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // mCredits changes only when a result Intent is returned. If it lacks the "credits" key,
        // mCredits becomes 0.
        if (data != null) {
            mCredits = data.getExtras().getLong("credits", 0);
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Asks for confirmation, then sends the offer's fields as strings. For example, exchangeId 5,
     * income 100 and credits 10 are sent as "5", "100" and "10".
     */
    public void goToChargeDiaLog(Activity context, final ExchangeListDataExchanges product) {
        YuanAlertDialog dialog =
                new YuanAlertDialog(context, new BaseDialog.MyDialogListener() {
                    @Override
                    public boolean onResult(boolean flag) {
                        // The exchange is sent only when the listener receives false. It returns
                        // true whichever result comes in.
                        if (!flag) {
                            exchange(String.valueOf(product.getExchangeId()),
                                    String.valueOf(product.getIncome()),
                                    String.valueOf(product.getCredits()));
                        }
                        return true;
                    }
                }, 1, "您确定使用汤圆兑换元豆吗？", "取消", "确定");
        dialog.show();
    }

    /**
     * Reads the activity's products list by reference, so changes the activity makes show up after
     * notifyDataSetChanged. Each row shows one offer's income cost and credits gained.
     */
    private static class ProductAdapter extends BaseAdapter {
        private Context                              mContext;
        private ArrayList<ExchangeListDataExchanges> mCicles;
        private LayoutInflater                       mInflater;
        HashMap<String, Boolean>                     states = new HashMap<String, Boolean>();

        ProductAdapter(ArrayList<ExchangeListDataExchanges> cicles, Context context) {
            this.mContext = context;
            this.mCicles = cicles;
            mInflater = LayoutInflater.from(mContext);
            states.put(String.valueOf(0), true);
        }

        @Override
        public int getCount() {
            return mCicles.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the index itself rather than the offer. The activity's click handler reads
            // products directly instead.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convetView, ViewGroup parent) {
            final ViewHolder viewHolder;
            // A fresh row is inflated and tagged with a holder only when no recycled view is
            // given. Recycled rows reuse the TextViews stored in their tag.
            if (convetView == null) {
                convetView = mInflater.inflate(R.layout.row_product, null);
                viewHolder = new ViewHolder();
                viewHolder.price = (TextView) convetView.findViewById(R.id.tv_price);
                viewHolder.name = (TextView) convetView.findViewById(R.id.tv_name);
                convetView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convetView.getTag();
            }
            // An offer with income 100 and credits 10 shows "100汤圆" as the price and "10元豆" as the
            // name.
            int price = mCicles.get(position).getIncome();
            viewHolder.price.setText(price + "汤圆");
            viewHolder.name.setText(mCicles.get(position).getCredits() + "元豆");
            return convetView;

        }

        /**
         * Caches a row's two TextViews so that getView skips findViewById on recycled rows.
         */
        private class ViewHolder {
            public TextView name, price;
        }
    }
}
