/*
 * Shows a paged list of markers around the latitude and longitude passed in the starting intent,
 * and lets the user open, delete or create markers. GetDataRefresh resets the paging state and
 * loads the first page. GetDataMore appends later pages, using the id of the last loaded marker as
 * its cursor, and both hand liData to the adapter. A confirmed delete, or RESULT_OK from the info
 * or create screen, sets hasChange and reloads from the start. On leaving, the screen returns
 * RESULT_OK with the last created marker's coordinates if something changed, otherwise
 * RESULT_CANCELED.
 */
package com.dorridor.activity;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bigkoo.alertview.AlertView;
import com.bigkoo.alertview.OnItemClickListener;
import com.dorridor.R;
import com.dorridor.adapter.MarkerListAdapter;
import com.dorridor.comm.Util;
import com.dorridor.control.FriendRefreshView;
import com.dorridor.network.MyCallback;
import com.dorridor.network.result.BaseResult;
import com.dorridor.network.result.IMRoomResult;
import com.dorridor.network.result.entity.MarkerInfo;

import java.util.ArrayList;
import java.util.List;

public class MarkerIndexActivity extends BaseActivity {

    @BindView(R.id.frvList)
    FriendRefreshView frvList;
    @BindView(R.id.txtAddress)
    TextView txtAddress;
    @BindView(R.id.llMain)
    LinearLayout llMain;
    @BindView(R.id.imgBg)
    ImageView imgBg;

    /**
     * Backing list for paging. GetDataRefresh puts the first page here, GetDataMore appends each
     * later one, and both hand the whole list to the adapter.
     */
    List<MarkerInfo> liData = new ArrayList<>();
    MarkerListAdapter adapter;
    /**
     * Page size sent to the server. GetDataRefresh sets it to 10 and every successful GetDataMore
     * sets it to 5, so the calls ask for 10, then 5, 5 and so on.
     */
    int limit = 10;
    /**
     * Paging cursor holding the id of the last marker loaded rather than a count; 0 means the
     * first page. For example, if the last marker on the first page has id 87, the next
     * GetDataMore sends 87.
     */
    int from = 0;
    /**
     * lat and lng are the fixed query centre taken from the intent. latNew and lngNew hold the
     * coordinates returned by the last successful marker creation and are sent back to the caller;
     * they stay 0 if no marker was created.
     */
    double lat, lng, latNew, lngNew;
    /**
     * Limits the empty-area popup to the first refresh that returns zero markers, so it appears at
     * most once per activity instance.
     */
    boolean isFirst = true;
    /**
     * Created in onCreate so onActivityResult can call isShowing on it even if it was never shown.
     */
    PopupWindow pop;
    /**
     * Set by a confirmed delete or by any RESULT_OK child result; Back and onBackPressed read it
     * to choose the result they report.
     */
    boolean hasChange = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_marker_index);
        ButterKnife.bind(this);
        pop = new PopupWindow(context);
        // Missing extras default to 0, which makes the query centre (0, 0).
        lat = getIntent().getDoubleExtra("lat", 0);
        lng = getIntent().getDoubleExtra("lng", 0);
        txtAddress.setText(getIntent().getStringExtra("name"));
        //初始化列表
        adapter = new MarkerListAdapter(context);
        // Tapping a row opens MarkerInfoActivity with request code 100; its RESULT_OK, sent after
        // a comment is added, triggers a reload in onActivityResult.
        adapter.setOnClickListener(new MarkerListAdapter.OnClickListener() {
            @Override
            public void onClickEvent(int id) {
                Intent intent = new Intent(context, MarkerInfoActivity.class);
                intent.putExtra("id", id);
                startActivityForResult(intent, 100);
            }

            @Override
            public void onDelete(int id) {
                // Asks for confirmation first. Any button except cancel, which here is only "删除",
                // sends the delete request.
                new AlertView.Builder().setContext(context)
                        .setStyle(AlertView.Style.Alert)
                        .setTitle("确定删除吗？")
                        .setMessage(null)
                        .setCancelText("取消")
                        .setOthers(new String[]{"删除"})
                        .setOnItemClickListener(new OnItemClickListener() {
                            @Override
                            public void onItemClick(Object o, int position) {
                                if (position != AlertView.CANCELPOSITION) {
                                    doingDialog.show();
                                    api.DeleteMarker(Util.getAuthorization(context), id)
                                            .enqueue(new MyCallback<BaseResult>(context) {
                                                @Override
                                                protected void onSuccess(BaseResult entity) {
                                                    doingDialog.dismiss();
                                                    // After the server confirms the delete, the screen
                                                    // is marked changed and the list shows its
                                                    // refreshing state while it reloads from the first
                                                    // page.
                                                    hasChange = true;
                                                    frvList.startRefresh();
                                                    GetDataRefresh(lat, lng);
                                                }

                                                @Override
                                                protected void onFail(BaseResult entity) {
                                                    doingDialog.dismiss();
                                                }

                                                @Override
                                                protected void onError(Throwable throwable) {
                                                    doingDialog.dismiss();
                                                }
                                            });
                                }
                            }
                        }).build().show();

            }
        });
        frvList.setAdapter(adapter);
        // Pull-to-refresh reloads around the original lat and lng, not around a newly created
        // marker.
        frvList.setOnRefreshListener(new FriendRefreshView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                GetDataRefresh(lat, lng);
            }
        });
        frvList.setOnLoadMoreListener(new FriendRefreshView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                GetDataMore();
            }
        });
        GetDataRefresh(lat, lng);
    }

    /**
     * Loads the page after the current cursor. When the result has items, the cursor moves to the
     * last item's id and the items are appended. A null or empty page turns load-more off so the
     * view stops asking. Failure and error only end the loading state and leave the cursor and
     * data unchanged.
     */
    void GetDataMore() {
        doingDialog.show();
        api.GetAreaInfoExt(Util.getAuthorization(context), lat, lng, from, limit)
                .enqueue(new MyCallback<IMRoomResult>(context) {
                    @Override
                    protected void onSuccess(IMRoomResult entity) {
                        // After the first extra page, later pages ask for 5 items; GetDataRefresh
                        // sets 10 again.
                        limit = 5;
                        doingDialog.dismiss();
                        frvList.setLoadMoreCompleted();
                        List<MarkerInfo> liTmp = entity.data.markers;
                        if (liTmp != null && liTmp.size() > 0) {
                            from = liTmp.get(liTmp.size() - 1).id;
                            liData.addAll(liTmp);
                            adapter.setData(liData);
                        } else
                            frvList.setLoadMoreEnable(false);
                    }

                    @Override
                    protected void onFail(IMRoomResult entity) {
                        doingDialog.dismiss();
                        frvList.setLoadMoreCompleted();
                    }

                    @Override
                    protected void onError(Throwable throwable) {
                        doingDialog.dismiss();
                        frvList.setLoadMoreCompleted();
                    }
                });
    }

    /**
     * Reloads from the first page around the given point. The cursor, the page size and liData are
     * reset before the request goes out, so a failed refresh leaves liData empty and the cursor at
     * 0 until the next successful load.
     */
    void GetDataRefresh(double lat, double lng) {
        doingDialog.show();
        from = 0;
        limit = 10;
        liData.clear();
        api.GetAreaInfoExt(Util.getAuthorization(context), lat, lng, from, limit)
                .enqueue(new MyCallback<IMRoomResult>(context) {
                    @Override
                    protected void onSuccess(IMRoomResult entity) {
                        // Empty-area case: imgBg dims the screen and a full-size translucent popup
                        // offers a create button and a back button.
                        if (isFirst&&entity.data.markers.size()==0) {
                            isFirst = false;
                            imgBg.setVisibility(View.VISIBLE);
                            View view = LayoutInflater.from(context).inflate(R.layout.widget_marker_index_pop, null, false);
                            ImageView img = view.findViewById(R.id.imgCamera);
                            img.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent(context, MarkerCreateActivity.class);
                                    // Same request code as the camera button, so its result
                                    // also carries the new marker's coordinates.
                                    startActivityForResult(intent, MarkerCreateActivity.CODE);
                                }
                            });
                            TextView txtBack = view.findViewById(R.id.txtBack);
                            txtBack.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Leaving from the popup always reports RESULT_CANCELED,
                                    // whatever hasChange holds. The popup is dismissed before
                                    // finish so its window is closed before the activity goes
                                    // away.
                                    setResult(RESULT_CANCELED);
                                    pop.dismiss();
                                    finish();
                                }
                            });
                            pop.setContentView(view);
                            pop.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
                            pop.setHeight(WindowManager.LayoutParams.MATCH_PARENT);
                            pop.setBackgroundDrawable(new ColorDrawable(0xa6000000));// 设置半透明背景
                            pop.setOutsideTouchable(true);
                            // Not focusable, so key events such as Back still reach the activity
                            // rather than the popup.
                            pop.setFocusable(false);
                            pop.showAtLocation(llMain, Gravity.TOP, 0, 0);
                        }
                        doingDialog.dismiss();
                        frvList.stopRefresh();
                        // The new page is appended to the list cleared above, and the cursor
                        // becomes the last marker's id. An empty result keeps the cursor at 0.
                        liData.addAll(entity.data.markers);
                        if (liData.size() > 0)
                            from = liData.get(liData.size() - 1).id;
                        adapter.setData(liData);
                    }

                    @Override
                    protected void onFail(IMRoomResult entity) {
                        doingDialog.dismiss();
                        frvList.stopRefresh();
                    }

                    @Override
                    protected void onError(Throwable throwable) {
                        doingDialog.dismiss();
                        frvList.stopRefresh();
                    }
                });
    }

    @OnClick(R.id.imgCamera)
    void GoMarkerCreate() {
        Intent intent = new Intent(this, MarkerCreateActivity.class);
        startActivityForResult(intent, MarkerCreateActivity.CODE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if(pop.isShowing()){
                pop.dismiss();
            }
            imgBg.setVisibility(View.GONE);
            hasChange = true;
            if (MarkerCreateActivity.CODE == requestCode) {
                latNew = data.getDoubleExtra("lat", 0);
                lngNew = data.getDoubleExtra("lng", 0);
            }
            GetDataRefresh(lat, lng);
        }
    }

    @OnClick(R.id.llBack)
    void Back() {
        // The coordinates are put on the intent in both cases but are only delivered with
        // RESULT_OK; they are 0 if no marker was created here.
        Intent intent = new Intent();
        intent.putExtra("lat", latNew);
        intent.putExtra("lng", lngNew);
        if (hasChange) {
            setResult(RESULT_OK, intent);
        } else
            setResult(RESULT_CANCELED);
        finish();
    }

    /**
     * Same result handling as Back, so the system back key and the on-screen back button report
     * the same thing.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        intent.putExtra("lat", latNew);
        intent.putExtra("lng", lngNew);
        if (hasChange) {
            setResult(RESULT_OK, intent);
        } else
            setResult(RESULT_CANCELED);
        finish();
    }
}
