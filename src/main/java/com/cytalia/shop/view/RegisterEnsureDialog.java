/*
 * Asks the user to confirm joining as a member and shows their avatar and name. A modify button
 * just closes the dialog, and a confirm button notifies the listener and then closes.
 */
package com.cytalia.shop.view;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dev.commonlib.bean.resp.user.UserModel;
import com.dev.commonlib.listener.OnNoDoubleClickListener;
import com.dev.commonlib.utils.GlideManger;
import com.dev.commonlib.view.dialog.BaseDialog;
import com.cytalia.shop.R;

/**
 * 加入会员确认弹窗
 */
public class RegisterEnsureDialog extends BaseDialog {

  private OnItemClickListener listener;

  public RegisterEnsureDialog(Context context) {
    super(context);
  }

  @Override
  public int getLayoutId() {
    return R.layout.dialog_register_ensure;
  }

  @Override
  protected void initView() {
    findViewById(R.id.tvModify).setOnClickListener(new OnNoDoubleClickListener() {
      @Override
      public void onNoDoubleClick(View view) {
        dismiss();
      }
    });
    findViewById(R.id.tvSure).setOnClickListener(new OnNoDoubleClickListener() {
      @Override
      public void onNoDoubleClick(View view) {
        // Requires setListener to have been called; the callback runs before the dialog is
        // dismissed.
        listener.onEnsureItemClick();
        dismiss();
      }
    });
  }

  /**
   * Looks the views up on each call and writes the model's avatar and name into them, the name
   * prefixed by a fixed label; userModel must not be null.
   */
  public void setUserData(UserModel userModel) {
    ImageView ivAvatar = findViewById(R.id.ivAvatar);
    TextView tvName = findViewById(R.id.tvName);
    GlideManger.load(ivAvatar, userModel.getAvatar());
    tvName.setText("会员：" + userModel.getName());
  }

  public void setListener(OnItemClickListener listener) {
    this.listener = listener;
  }

  public interface OnItemClickListener {
    void onEnsureItemClick();
  }
}
