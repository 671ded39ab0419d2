/*
 * Shows one marker, chosen by the "id" intent extra, with its image, its name and a scrolling
 * barrage of comments. The user can post comments, save the image, or jump to the map or to chat.
 * getData fetches the marker and then starts a timer whose ticks call getComments until onDestroy
 * cancels it; getComments fetches the marker again and feeds each comment's text to bvComment.
 * Posting a comment sets hasChange, which makes the screen return RESULT_OK to the list screen.
 */
package com.dorridor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lqr.emoji.EmotionKeyboard;
import com.lqr.emoji.EmotionLayout;
import com.dorridor.R;
import com.dorridor.comm.GlideApp;
import com.dorridor.comm.ImageUtil;
import com.dorridor.comm.Util;
import com.dorridor.control.BarrageView;
import com.dorridor.control.MyToast;
import com.dorridor.network.MyCallback;
import com.dorridor.network.result.MarkerCommentInfoResult;
import com.dorridor.network.result.MarkerInfoResult;
import com.dorridor.network.result.entity.MarkerCommentInfo;
import com.umeng.socialize.UMShareAPI;

public class MarkerInfoActivity extends BaseActivity {

    @BindView(R.id.imgBg)
    ImageView imgBg;
    @BindView(R.id.txtName)
    TextView txtName;
    @BindView(R.id.etComment)
    EditText etComment;
    @BindView(R.id.bvComment)
    BarrageView bvComment;
    @BindView(R.id.elEmotion)
    EmotionLayout elEmotion;
    @BindView(R.id.imgEmoji)
    ImageView imgEmoji;
    @BindView(R.id.llContent)
    LinearLayout llContent;

    /**
     * Marker id from the intent; 0 if the extra is missing.
     */
    int id;
    /**
     * Latest result of getData. It is null until that succeeds, and while it is null Submit,
     * GoLocation and GoLiao do nothing.
     */
    MarkerInfoResult entity;
    boolean hasChange = false;
    EmotionKeyboard mEmotionKeyboard;

    /**
     * Counts down from Long.MAX_VALUE with a 10000 ms interval, and each onTick calls getComments.
     * start() is called only after getData has set entity, which getComments reads.
     */
    private CountDownTimer timer = new CountDownTimer(Long.MAX_VALUE, 10000) {
        @Override
        public void onTick(long millisUntilFinished) {
            Log.d("MarkerListAdapter", "CountDownTimer");
            getComments();
        }

        @Override
        public void onFinish() {

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_marker_info);
        ButterKnife.bind(this);
        id = getIntent().getIntExtra("id", 0);
        // Emoji picked in the panel are inserted into etComment.
        elEmotion.attachEditText(etComment);
        initEmotionKeyboard();
        getData();
    }

    //事件绑定
    private void initEmotionKeyboard() {
        // Gives EmotionKeyboard the content layout, the emoji button, the input field and the
        // emoji panel, so tapping imgEmoji toggles the panel inside llContent.
        mEmotionKeyboard = EmotionKeyboard.with(this);
        mEmotionKeyboard.bindToContent(llContent);//content一般传activity的根布局，而不是设置类似@android:id/content。
        mEmotionKeyboard.bindToEmotionButton(imgEmoji);//绑定显示表情按钮
        mEmotionKeyboard.bindToEditText(etComment);//绑定EditText
        mEmotionKeyboard.setEmotionLayout(elEmotion);//绑定你自己的EmotionLayout
    }

    void getData() {
        doingDialog.show();
        api.GetMarkerInfo(Util.getAuthorization(context), id)
                .enqueue(new MyCallback<MarkerInfoResult>(context) {
                    @Override
                    protected void onSuccess(MarkerInfoResult entity) {
                        doingDialog.dismiss();
                        MarkerInfoActivity.this.entity = entity;
                        GlideApp.with(context).load(Util.getFullNetworkPicUrl(context, entity.data.image)).into(imgBg);
                        txtName.setText(entity.data.name);
                        // Comment polling starts here, after entity is set, because getComments
                        // needs entity.data.id.
                        timer.start();
                    }

                    @Override
                    protected void onFail(MarkerInfoResult entity) {
                        doingDialog.dismiss();
                    }

                    @Override
                    protected void onError(Throwable throwable) {
                        doingDialog.dismiss();
                    }
                });
    }

    @OnClick(R.id.txtSave)
    void Save() {
        // With the drawing cache enabled, getDrawingCache returns a bitmap of imgBg as shown, and
        // that bitmap is passed to ImageUtil.savePic. The toast follows that call directly.
        imgBg.setDrawingCacheEnabled(true);
        ImageUtil.savePic(imgBg.getDrawingCache(), null);

        MyToast.showMsg(context, R.mipmap.icon_smile, "保存成功", Toast.LENGTH_LONG);
    }

    @OnClick(R.id.txtSubmit)
    void Submit() {
        // Empty text, or a marker not loaded, sends nothing.
        String content = etComment.getText().toString();
        if (!Util.isNullOrEmpty(content) && entity != null) {
            doingDialog.show();
            api.CreateMarkerComment(Util.getAuthorization(context), entity.data.id, content)
                    .enqueue(new MyCallback<MarkerCommentInfoResult>(context) {
                        @Override
                        protected void onSuccess(MarkerCommentInfoResult entity) {
                            // On success the input is cleared and refocused, the change flag is
                            // set, and comments are fetched at once rather than on the next timer
                            // tick; getComments then closes the progress dialog.
                            etComment.setText("");
                            etComment.requestFocus();
                            hasChange = true;
                            getComments();
                        }

                        @Override
                        protected void onFail(MarkerCommentInfoResult entity) {
                            doingDialog.dismiss();
                        }

                        @Override
                        protected void onError(Throwable throwable) {
                            doingDialog.dismiss();
                        }
                    });
        }
    }

    /**
     * Requests the whole marker again and adds the text of every returned comment to bvComment,
     * then starts the barrage. It dismisses doingDialog in all three outcomes, which also closes
     * the dialog opened by Submit.
     */
    void getComments() {
        api.GetMarkerInfo(Util.getAuthorization(context), entity.data.id)
                .enqueue(new MyCallback<MarkerInfoResult>(context) {
                    @Override
                    protected void onSuccess(MarkerInfoResult entity) {
                        doingDialog.dismiss();
                        for (MarkerCommentInfo commentInfo : entity.data.comments) {
                            bvComment.addData(commentInfo.content);
                        }
                        bvComment.startBarraging();
                    }

                    @Override
                    protected void onFail(MarkerInfoResult entity) {
                        doingDialog.dismiss();
                    }

                    @Override
                    protected void onError(Throwable throwable) {
                        doingDialog.dismiss();
                    }
                });
    }

    @OnClick(R.id.txtBack)
    void Back() {
        if (hasChange)
            setResult(RESULT_OK);
        else
            setResult(RESULT_CANCELED);
        Util.collapseSoftInputMethod(context, etComment);
        finish();
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open emoji panel. Only a press made while the panel is hidden
        // reports the result and finishes.
        if (elEmotion.getVisibility() == View.VISIBLE) {
            elEmotion.setVisibility(View.GONE);
        } else {
            if (hasChange)
                setResult(RESULT_OK);
            else
                setResult(RESULT_CANCELED);
            Util.collapseSoftInputMethod(context, etComment);
            finish();
        }
    }

    @OnClick(R.id.txtLocation)
    void GoLocation() {
        if (entity != null) {
            Util.collapseSoftInputMethod(context, etComment);
            // Opens MainActivity at this marker's coordinates with "follow" set to false, then
            // finishes this screen.
            Intent intent = new Intent(context, MainActivity.class);
            intent.putExtra("lat", entity.data.lat);
            intent.putExtra("lng", entity.data.lng);
            intent.putExtra("follow", false);
            startActivity(intent);
            finish();
        }
    }

    @OnClick(R.id.txtLiao)
    void GoLiao() {
        // Chat opens only for markers owned by another user; on the current user's own marker the
        // tap does nothing.
        if (entity != null && entity.data.user_id != Util.getUserId(context)) {
            Util.collapseSoftInputMethod(context, etComment);
            Intent intent = new Intent(context, MainActivity.class);
            intent.putExtra("user_imid", entity.data.user_imid);
            startActivity(intent);
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        UMShareAPI.get(this).release();
        // Cancelling the timer here stops the ten-second comment polling.
        timer.cancel();
    }

    @OnClick(R.id.bvComment)
    void hideInput() {
        elEmotion.setVisibility(View.GONE);
        Util.collapseSoftInputMethod(context, etComment);
    }
}
