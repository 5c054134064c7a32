/*
 * Lists the addresses of the user from UserBiz page by page and lets the user delete one. When
 * opened with the isFromChooseAddressPage extra, it also hands a tapped address back through
 * EventBus and closes. Every onResume restarts at page 1 and refetches, so the list is rebuilt
 * after returning from the add-address screen. onLoadMoreRequested reuses the same getAddressList,
 * which chooses between replacing and appending by looking at page.
 */
package com.cytalia.shop.activity.setting;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dev.commonlib.activity.BaseActivity;
import com.dev.commonlib.bean.base.ParamsUtils;
import com.dev.commonlib.bean.base.WrapBean;
import com.dev.commonlib.bean.req.account.ReqAddressListParams;
import com.dev.commonlib.bean.req.base.ReqIdParams;
import com.dev.commonlib.bean.resp.setting.AddressBean;
import com.dev.commonlib.constant.Constants;
import com.dev.commonlib.listener.OnNoDoubleClickListener;
import com.dev.commonlib.model.MessageEvent;
import com.dev.commonlib.net.RetrofitCallBack;
import com.dev.commonlib.net.RetrofitManager;
import com.dev.commonlib.net.SchedulerTransformer;
import com.dev.commonlib.utils.ToastUtils;
import com.cytalia.shop.R;
import com.cytalia.shop.adapter.setting.AddressAdapter;
import com.cytalia.shop.biz.UserBiz;
import com.siberiadante.titlelayoutlib.TitleBarLayout;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class AddressActivity extends BaseActivity implements BaseQuickAdapter.RequestLoadMoreListener{

    /**
     * 1-based page number sent with each list request. It is reset in onResume, incremented in
     * onLoadMoreRequested, and read in the response handler to choose between replacing and
     * appending.
     */
    private int page = 1;

    private AddressAdapter addressAdapter;
    /**
     * Read once from the launching Intent. It defaults to false when the extra is absent, and then
     * tapping a row does nothing.
     */
    private boolean isFromChooseAddressPage;


    @Override
    public void initView(Bundle bundle) {
        isFromChooseAddressPage = getIntent().getBooleanExtra("isFromChooseAddressPage",false);
        TitleBarLayout layout = findViewById(R.id.titleLayout);
        layout.setTitle("管理地址");
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        addressAdapter = new AddressAdapter();
        recyclerView.setAdapter(addressAdapter);
        addressAdapter.setOnItemClickListener((adapter, view, position) -> {
            if(isFromChooseAddressPage){
                // The event carries the tapped AddressBean under the key
                // "EVENT_BUY_CHOOSE_ADDRESS". Any subscriber to that key receives it, and finish()
                // then removes this screen.
                EventBus.getDefault().post(new MessageEvent("EVENT_BUY_CHOOSE_ADDRESS", addressAdapter.getData().get(position)));
                finish();
            }
        });
        addressAdapter.setListener(new AddressAdapter.OnItemClickListener() {

            // The set-default callback is left empty, so that action has no effect on this screen.
            @Override
            public void onItemSetDefaultClick(int position) {

            }

            @Override
            public void onDeleteItemClick(int position) {
                deleteAddress(position);
            }
        });
        // Binding to recyclerView lets the adapter call onLoadMoreRequested when the user scrolls
        // to the end of the list.
        addressAdapter.setOnLoadMoreListener(this,recyclerView);
    }

    @Override
    public void initData() {

    }

    @Override
    public void initListener() {
        super.initListener();
        findViewById(R.id.tvAddAddress).setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                jumpToActivity(AddNewAddressActivity.class);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resetting before the fetch makes the handler replace the list instead of appending. For
        // example, after coming back from AddNewAddressActivity with page at 3, the list restarts
        // from page 1.
        page = 1;
        getAddressList();
    }

    private void getAddressList() {
        ReqAddressListParams params = new ReqAddressListParams(UserBiz.getInstance().getUserModel().getId(), page, Constants.PAGE_SIZE);
        RetrofitManager.getApiService().getAddressList(ParamsUtils.baseParams(params)).compose(SchedulerTransformer.transformer())
                .subscribe(new RetrofitCallBack<WrapBean<List<AddressBean>>>() {
                    @Override
                    public void onNext(WrapBean<List<AddressBean>> wrapListBean) {
                        super.onNext(wrapListBean);
                        // On success the loading footer is cleared before checking whether more
                        // remain. Any non-200 code stops further load-more and shows the server's
                        // info text.
                        if(wrapListBean.getCode() == 200){
                            addressAdapter.loadMoreComplete();
                            // an empty page means there is nothing more to load
                            if(wrapListBean.getData().size() ==0){
                                addressAdapter.loadMoreEnd(true);
                            }
                            // Page 1 replaces the whole list, so rows removed on the server
                            // disappear on resume. Later pages append; for example, page 2's rows
                            // go after page 1's.
                            if(page == 1){
                                addressAdapter.setNewData(wrapListBean.getData());
                            }else{
                                addressAdapter.addData(wrapListBean.getData());
                            }
                        }else {
                            addressAdapter.loadMoreEnd(true);
                            ToastUtils.show(wrapListBean.getInfo());
                        }
                    }
                });
    }

    private void deleteAddress(int position) {
        // The id is read from the row at position when the request is built. The row is removed
        // only after a 200 reply, and other codes leave the list as it is.
        RetrofitManager.getApiService().deleteAddress(ParamsUtils.baseParams(new ReqIdParams(addressAdapter.getData().get(position).getId()))).compose(SchedulerTransformer.transformer()).subscribe(new RetrofitCallBack<WrapBean>() {
            @Override
            public void onNext(WrapBean wrapBean) {
                super.onNext(wrapBean);
                if(wrapBean.getCode() == 200){
                    addressAdapter.remove(position);
                }
            }
        });
    }

    @Override
    public int setLayoutId() {
        return R.layout.activity_address;
    }

    @Override
    public void onLoadMoreRequested() {
        // Incrementing first means the handler sees page greater than 1 and appends.
        page += 1;
        getAddressList();
    }


}
