/*
 * Lists the user's delivery addresses, each showing its contact line, full address and default
 * marker. Editing opens the address form with the bean attached. Setting the default and deleting
 * are only reported to the listener by adapter position, so the host does the work and rebinds.
 * getDefaultItem lets the host find the current default address in the loaded data.
 */
package com.cytalia.shop.adapter.setting;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dev.commonlib.bean.resp.setting.AddressBean;
import com.dev.commonlib.listener.OnNoDoubleClickListener;
import com.cytalia.shop.R;
import com.cytalia.shop.activity.setting.AddNewAddressActivity;

import java.util.List;

public class AddressAdapter extends BaseQuickAdapter<AddressBean, BaseViewHolder> {

    private OnItemClickListener listener;

    public interface OnItemClickListener {
        void onItemSetDefaultClick(int pos);

        void onDeleteItemClick(int pos);
    }

    public AddressAdapter() {
        super(R.layout.item_address);
    }

    @Override
    protected void convert(final BaseViewHolder helper, final AddressBean item) {
        // Name and mobile are joined by four spaces on one line; the area and the street address
        // are concatenated with no separator.
        helper.setText(R.id.tvContact, item.getName() + "    " + item.getMobile());
        helper.setText(R.id.tvContent, item.getArea() + item.getAddress());
        ImageView cbDefault = helper.getView(R.id.cbDefault);
        // The marker is selected only for is_default equal to 1.
        cbDefault.setSelected(item.getIs_default() == 1);
        cbDefault.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                setCheckedItem(helper, item);
            }
        });
        helper.getView(R.id.ivEdit).setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                Intent intent = new Intent(mContext, AddNewAddressActivity.class);
                // The whole bean is passed as an extra, so the form can prefill it; this putExtra
                // overload needs a Serializable or Parcelable value.
                intent.putExtra("addressBean", item);
                mContext.startActivity(intent);
            }
        });
        helper.getView(R.id.ivDelete).setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                if (listener != null) {
                    listener.onDeleteItemClick(helper.getAdapterPosition());
                }

            }
        });
    }

    /**
     * Returns the first address whose is_default is 1, scanning in list order. It returns null
     * when none is marked or the list is empty.
     */
    public AddressBean getDefaultItem() {
        List<AddressBean> data = getData();
        for (int i = 0; i < data.size(); i++) {
            if (data.get(i).getIs_default() == 1) {
                return data.get(i);
            }
        }
        return null;
    }

    private void setCheckedItem(final BaseViewHolder helper, final AddressBean item) {
        // A tap on the address that is already the default does nothing. Otherwise only the
        // listener is told, and the marker changes once the host updates the data and rebinds.
        if (item.getIs_default() == 1) {
            return;
        }
        if (listener != null) {
            listener.onItemSetDefaultClick(helper.getAdapterPosition());
        }
    }

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

}
