package com.dorridor.control;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorridor.R;
import com.dorridor.activity.ReportActivity;
import com.dorridor.comm.GlideApp;
import com.dorridor.comm.Util;
import com.dorridor.network.ApiService;
import com.dorridor.network.MyCallback;
import com.dorridor.network.result.UserInfoResult;
import com.dorridor.network.result.entity.UserInfo;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Profile of a chat user: avatar and nickname, with buttons to chat privately and to report.
 */
public class AccountInfoDialog extends BaseDialog {

    // Set in initView, which runs inside the super constructor, so these fields take no
    // initializers (an initializer would run afterwards and overwrite them).
    ImageView imgAvatar;
    TextView txtNickName;
    ApiService api;
    UserInfo userInfo;

    public AccountInfoDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    void initView() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = LayoutInflater.from(mContext).inflate(R.layout.widget_dialog_account_info, null);
        setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        imgAvatar = view.findViewById(R.id.imgAvatar);
        txtNickName = view.findViewById(R.id.txtNickName);

        view.findViewById(R.id.txtChat).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses before the listener runs, so the chat opens with the dialog closed.
                dismiss();
                if (mOnChatListener != null && userInfo != null) {
                    mOnChatListener.onChatClickEvent(userInfo);
                }
            }
        });
        view.findViewById(R.id.txtReport).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (userInfo == null) {
                    return;
                }
                dismiss();
                Intent intent = new Intent(mContext, ReportActivity.class);
                intent.putExtra("uid", userInfo.id);
                intent.putExtra("name", userInfo.nickname);
                mContext.startActivity(intent);
            }
        });

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(mContext.getString(R.string.apihost))
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        api = retrofit.create(ApiService.class);
    }

    /**
     * Loads the user with this IM id and shows the dialog once the profile has arrived. A null
     * imid (the local user's own name) is ignored.
     */
    public void showUser(String imid) {
        if (imid == null) {
            return;
        }
        api.GetUserInfoByIMId(Util.getAuthorization(mContext), imid)
                .enqueue(new MyCallback<UserInfoResult>(mContext) {
                    @Override
                    protected void onSuccess(UserInfoResult result) {
                        userInfo = result.data;
                        txtNickName.setText(userInfo.nickname);
                        GlideApp.with(mContext).load(Util.getFullNetworkPicUrl(mContext, userInfo.avatar)).into(imgAvatar);
                        show();
                    }

                    @Override
                    protected void onFail(UserInfoResult result) {
                    }

                    @Override
                    protected void onError(Throwable t) {
                    }
                });
    }

    private OnChatListener mOnChatListener;

    public void setOnChatListener(OnChatListener mOnChatListener) {
        this.mOnChatListener = mOnChatListener;
    }

    public interface OnChatListener {
        void onChatClickEvent(UserInfo userInfo);
    }
}
