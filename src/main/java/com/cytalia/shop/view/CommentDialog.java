/*
 * Collects a comment in a bottom dialog and hands non-empty text to an OnSendClickListener. The
 * send button checks the text, passes it to the listener, clears the field and dismisses. show
 * focuses the field and asks for the keyboard after 200 ms. dismiss hides the keyboard right away
 * and again after 200 ms.
 */
package com.cytalia.shop.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;

import com.blankj.utilcode.util.KeyboardUtils;
import com.dev.commonlib.listener.OnNoDoubleClickListener;
import com.dev.commonlib.utils.EmptyUtils;
import com.dev.commonlib.utils.ToastUtils;
import com.dev.commonlib.view.dialog.BaseDialog;
import com.cytalia.shop.R;

public class CommentDialog extends BaseDialog {

  private OnSendClickListener listener;
  private EditText edtComment;

  public CommentDialog(Context context) {
    super(context);
  }

  @Override
  public int getLayoutId() {
    return R.layout.dialog_comment;
  }

  @Override
  protected void initView() {
    edtComment = findViewById(R.id.edtComment);
    findViewById(R.id.tvSend).setOnClickListener(new OnNoDoubleClickListener() {
      @Override
      public void onNoDoubleClick(View view) {
        // Empty input shows a toast and returns before dismiss, so the dialog stays open for the
        // user to keep typing.
        if (EmptyUtils.isEmpty(edtComment.getText().toString())) {
          ToastUtils.show("请输入内容");
          return;
        }
        if (listener != null) {
          listener.onSend(edtComment.getText().toString());
          // The field is cleared only when a listener received the text; with no listener set, the
          // text is kept and the dialog still closes.
          edtComment.setText("");
        }
        dismiss();
      }
    });
    // Asks for the keyboard 200 ms after initView; show schedules the same request again after it
    // focuses the field.
    edtComment.postDelayed(new Runnable() {
      @Override
      public void run() {
        KeyboardUtils.showSoftInput(edtComment);
      }
    }, 200);
  }

  @Override
  public void show() {
    super.show();
    edtComment.requestFocus();
    edtComment.postDelayed(new Runnable() {
      @Override
      public void run() {
        KeyboardUtils.showSoftInput(edtComment);
      }
    }, 200);
  }

  @Override
  public int setGravity(int gravity) {
    return Gravity.BOTTOM;
  }

  @Override
  public void dismiss() {
    // Hides the keyboard now and once more 200 ms later. Both calls use edtComment, which initView
    // assigns.
    edtComment.postDelayed(new Runnable() {
      @Override
      public void run() {
        KeyboardUtils.hideSoftInput(edtComment);
      }
    }, 200);
    KeyboardUtils.hideSoftInput(edtComment);
    super.dismiss();
  }

  public void setListener(OnSendClickListener listener) {
    this.listener = listener;
  }

  public interface OnSendClickListener {
    void onSend(String content);
  }

}
