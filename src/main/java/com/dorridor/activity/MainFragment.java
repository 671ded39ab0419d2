/*
 * Runs the main map-and-chat screen. It shows the device position on an AMap map, asks the server
 * for the area around a point (its center, markers and chat room id), joins that NIM chat room for
 * team chat, and runs one-to-one chat with users picked from a horizontal list. The flag follow
 * picks one of two modes. In follow mode, location fixes, a 15-second timer and returns from
 * marker screens all call loadData, which redraws markers, switches chat rooms when the room id
 * changes and reverse-geocodes the area name. In track mode, entered through onNew, the map holds
 * a fixed point and only a distance banner updates. onCreateView must run first: it binds the
 * views, builds api, registers both message observers and starts the timer, and onDestroyView
 * undoes each of these.
 */
package com.dorridor.activity;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.NotificationCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.TextureMapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.joooonho.SelectableRoundedImageView;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.chatroom.ChatRoomMessageBuilder;
import com.netease.nimlib.sdk.chatroom.ChatRoomService;
import com.netease.nimlib.sdk.chatroom.ChatRoomServiceObserver;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomData;
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomResultData;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.QueryDirectionEnum;
import com.dorridor.R;
import com.dorridor.adapter.ChatUserListAdapter;
import com.dorridor.comm.GlideApp;
import com.dorridor.comm.Util;
import com.dorridor.control.AccountInfoDialog;
import com.dorridor.control.CrossAreaDialog;
import com.dorridor.control.DoingDialog;
import com.dorridor.control.MessageList;
import com.dorridor.control.MyToast;
import com.dorridor.control.OnNameClickListener;
import com.dorridor.control.ResizeFrameLayout;
import com.dorridor.network.ApiService;
import com.dorridor.network.MyCallback;
import com.dorridor.network.result.AreaResult;
import com.dorridor.network.result.IMRoomResult;
import com.dorridor.network.result.UserInfoResult;
import com.dorridor.network.result.entity.MarkerInfo;
import com.dorridor.network.result.entity.UserInfo;

import java.util.ArrayList;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The fragment is its own editor-action listener for etContent and the geocode listener for every
 * GeocodeSearch it creates, so every reverse-geocode result ends in onRegeocodeSearched, which
 * writes txtAreaName.
 */
public class MainFragment extends Fragment implements TextView.OnEditorActionListener, GeocodeSearch.OnGeocodeSearchListener {

    /**
     * Scrolled to its bottom 150 ms after the root layout shrinks, so the input row stays above
     * the keyboard.
     */
    @BindView(R.id.svMain)
    ScrollView svMain;
    /**
     * Map view whose lifecycle is forwarded by hand in onCreateView, onResume, onPause,
     * onSaveInstanceState and onDestroyView.
     */
    @BindView(R.id.map)
    TextureMapView map;
    /**
     * Distance banner: shown in track mode while the device is 500 m or more from the tracked
     * point, and hidden by MapReset and at startup.
     */
    @BindView(R.id.llBuChang)
    LinearLayout llBuChang;
    /**
     * Tip banner that showTip slides down from okY and back up.
     */
    @BindView(R.id.txtOk)
    TextView txtOk;
    /**
     * Filled only by onRegeocodeSearched; GoMarker also sends its text as the "name" extra.
     */
    @BindView(R.id.txtAreaName)
    TextView txtAreaName;
    @BindView(R.id.txtP2P)
    TextView txtP2P;
    @BindView(R.id.txtTeam)
    TextView txtTeam;
    /**
     * Horizontal list of one-to-one chat partners, shown only on the P2P tab and only once it
     * holds a partner.
     */
    @BindView(R.id.llUser)
    RecyclerView llUser;
    @BindView(R.id.etContent)
    EditText etContent;
    /**
     * Team chat-room message list, cleared on a room change or an account change.
     */
    @BindView(R.id.svTeam)
    MessageList svTeam;
    @BindView(R.id.txtBuChang)
    TextView txtBuChang;
    /**
     * One-to-one message list for the current partner imUserId, cleared whenever the partner
     * changes.
     */
    @BindView(R.id.svP2P)
    MessageList svP2P;
    /**
     * Root layout whose size changes are read as the keyboard opening (height shrinks) or closing
     * (height grows).
     */
    @BindView(R.id.rlRoot)
    ResizeFrameLayout rlRoot;
    @BindView(R.id.imgClose)
    ImageView imgClose;
    /**
     * Message area whose height onCreateView sets from the screen size.
     */
    @BindView(R.id.llContent)
    FrameLayout llContent;
    @BindView(R.id.imgMessage)
    ImageView imgMessage;
    @BindView(R.id.imgPhoto1)
    SelectableRoundedImageView imgPhoto1;
    ChatUserListAdapter chatAdapter;


    /**
     * Taken from the map view once, after map.onCreate; every marker, camera and location call
     * goes through it.
     */
    AMap aMap;
    /**
     * Stays null until loadData first enters a room; team sends are skipped while it is null.
     */
    ChatRoomService chatRoomService;
    DoingDialog doingDialog;
    /**
     * Hidden y of txtOk: 40 dp converted to px and negated, so the banner rests above the top
     * edge.
     */
    float okY;
    CrossAreaDialog crossAreaDialog;
    String nickName;
    /**
     * Replaced in initApi by a client that carries the logging interceptor.
     */
    OkHttpClient client = new OkHttpClient();
    ApiService api;

    /**
     * True on the team tab; onEditorAction uses it to choose the chat-room send or the one-to-one
     * send.
     */
    boolean isTeamModel = true;

    /**
     * Empty until the first area load; loadData compares it, ignoring case, with the server's
     * chatroom_id to detect crossing into another area.
     */
    String roomId = "";
    /**
     * True in follow mode. It gates loadData, the timer, onActivityResult and the refresh inside
     * the location listener.
     */
    boolean follow = true;

    String markerId = "";
    /**
     * Last instance whose view was created, returned by getInstance.
     */
    private static MainFragment fragment;
    NotificationManager notificationManager;
    AccountInfoDialog dialogInfo;

    /**
     * Set when etContent is tapped and cleared when the root grows back. While true, the menu, tab
     * switches, marker screens and name taps are ignored.
     */
    boolean lockMessageType = false;
    /**
     * Elapsed-realtime ms of the last location-driven reload.
     */
    long lastTime = 0;
    /**
     * Minimum ms between location-driven reloads (120000 ms, two minutes).
     */
    long intervalTime = 120000;
    /**
     * Extra wait added to intervalTime after returning from a marker screen. For example, lastTime
     * 10000 and diff 10000 mean a fix needs time 140000 or later to reload; diff then returns to
     * 0.
     */
    long diff = 0;


    /**
     * Current one-to-one partner, set only in getP2PHistory and cleared by onNew; messages from
     * anyone else raise only a notification.
     */
    String imUserId;
    /**
     * Own NIM account. Messages from it are added with a null account, which is also how sent
     * messages are added.
     */
    String myIMid;
    MsgService p2pMsgService;


    /**
     * pointMyLocation is the latest fix. pointMapCenter is the fix at the last timed reload in
     * follow mode, and the tracked point in track mode. pointMarkerCenter is the area center from
     * the server; its array is read as center[1] for latitude and center[0] for longitude.
     */
    LatLng pointMyLocation, pointMapCenter, pointMarkerCenter;

    /**
     * Kept as fields so onDestroyView can unregister the same observer instances it registered.
     */
    Observer<List<ChatRoomMessage>> incomingChatRoomMsg;
    Observer<List<IMMessage>> incomingMessageObserver;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_main, container, false);


        ButterKnife.bind(this, view);
        // Computed before anything calls showTip, which places the banner at this value.
        okY = -Util.dip2px(getContext(), 40);

        // Stored here so getInstance returns this fragment only after its views are bound.
        fragment = this;
        Util.writeLog(getContext(), logName, "进入主页");

        notificationManager = (NotificationManager) getActivity().getSystemService(Context.NOTIFICATION_SERVICE);
        doingDialog = new DoingDialog(getContext());

        // A smaller new height means the keyboard opened. Any other resize closes edit mode: it
        // hides the two edit icons and unlocks the other controls.
        rlRoot.setOnResizeListener(new ResizeFrameLayout.OnResizeListener() {
            @Override
            public void OnResize(int w, int h, int oldw, int oldh) {
                if (h < oldh) {
                    //键盘压起
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            svMain.scrollTo(0, svMain.getMeasuredHeight());

                        }
                    }, 150);
                } else {
                    imgClose.setVisibility(View.GONE);
                    imgMessage.setVisibility(View.GONE);
                    lockMessageType = false;
                }
            }
        });

        myIMid = Util.getUserData(getActivity(), "netease_id");


        // Avatar URL is the imghost string resource joined with the stored avatar path.
        GlideApp.with(getActivity())
                .load(getString(R.string.imghost) + Util.getUserData(getActivity(), "avatar"))
                .into(imgPhoto1);


        // The saved state goes to the map view before getMap, and the null check keeps aMap from
        // being fetched twice.
        map.onCreate(savedInstanceState);
        if (aMap == null) {
            aMap = map.getMap();
        }

        dialogInfo = new AccountInfoDialog(getContext());
        // "Chat" in the user-info dialog adds that user to the partner list, switches to the P2P
        // tab without the lock check, and loads the history.
        dialogInfo.setOnChatListener(new AccountInfoDialog.OnChatListener() {
            @Override
            public void onChatClickEvent(UserInfo userInfo) {
                llUser.setVisibility(View.VISIBLE);
                chatAdapter.addUser(userInfo);


                P2P();

                // Passing null means no new batch needs merging; the history alone fills svP2P.
                getP2PHistory(userInfo.imid, null);


            }
        });


        etContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                imgClose.setVisibility(View.VISIBLE);
                // Entering edit mode locks the other controls until the resize listener sees the
                // layout grow back.
                lockMessageType = true;
                imgMessage.setVisibility(View.VISIBLE);
            }
        });


        // Hidden until the track-mode distance check shows it.
        llBuChang.setVisibility(View.GONE);


        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        llUser.setLayoutManager(linearLayoutManager);
        chatAdapter = new ChatUserListAdapter(getActivity());
        // Tapping a partner in the list loads that partner's history, which does nothing if that
        // partner is already current.
        chatAdapter.setOnChatListener(new ChatUserListAdapter.OnChatListener() {
            @Override
            public void onChatClickEvent(UserInfo userInfo) {
                getP2PHistory(userInfo.imid, null);
            }
        });
        llUser.setAdapter(chatAdapter);

        // Built before loadMapFollowMode and the location listener, since the first fix calls
        // loadData and loadData needs api.
        this.initApi();


        // Clears the three points, so the first fix below takes the first-fix branch.
        this.loadMapFollowMode();

        aMap.setOnMyLocationChangeListener(new AMap.OnMyLocationChangeListener() {
            @Override
            public void onMyLocationChange(Location location) {


                LatLng ll = new LatLng(location.getLatitude(), location.getLongitude());
                // First fix after entering follow mode: it starts the reload clock and loads with
                // the tip shown and the cross-area dialog off.
                if (pointMyLocation == null) {
                    pointMyLocation = ll.clone();

                    lastTime = SystemClock.elapsedRealtime();
                    Util.writeLog(getContext(), logName, "首次定位，坐标：" + location.getLatitude() + "," + location.getLongitude());
                    loadData(pointMyLocation.latitude, pointMyLocation.longitude, true, false);


                }
                // Updated on every fix. The track-mode distance and later reloads read it.
                pointMyLocation = ll.clone();
                if (follow) {
                    long t = SystemClock.elapsedRealtime();
                    // Example: with lastTime 10000 and diff 0, a fix at 130000 reloads (120000 ms
                    // passed), but a fix at 129999 does not.
                    if ((t - lastTime) >= (intervalTime + diff)) {

                        diff = 0;
                        Util.writeLog(getContext(), logName, "时差超过5分钟（上次时间：" + lastTime + "，本次时间：" + t + "，时差：" + (t - lastTime) + "），重新拉取数据。");
                        pointMapCenter = ll.clone();
                        lastTime = t;


                        // Reloads from the current fix with the cross-area dialog allowed, since a
                        // move can cross into another area.
                        loadData(pointMyLocation.latitude, pointMyLocation.longitude, false, true);
                    }
                } else {
                    // Track mode: pointMapCenter holds the tracked point set by loadMapTrackMode.
                    if (pointMapCenter != null) {
                        // Straight-line metres, truncated to int, so 499.9 m counts as 499 and
                        // keeps the banner hidden.
                        int distance = (int) AMapUtils.calculateLineDistance(pointMyLocation, pointMapCenter);
                        // Track mode shows the distance banner while the user is 500 m or more from
                        // the tracked point.
                        if (distance >= 500) {
                            txtBuChang.setText(distance + "米");
                            llBuChang.setVisibility(View.VISIBLE);
                        } else {
                            llBuChang.setVisibility(View.GONE);
                        }
                    }
                }
            }
        });
        UiSettings mUiSettings = aMap.getUiSettings();//实例化UiSettings类
        // Gestures are off, so only the zoom buttons move the camera, and they stay inside the 15
        // to 16 range set below.
        mUiSettings.setAllGesturesEnabled(false);
        mUiSettings.setZoomGesturesEnabled(false);
        mUiSettings.setScaleControlsEnabled(true);
        mUiSettings.setZoomControlsEnabled(true);
        mUiSettings.setScrollGesturesEnabled(false);
        //设置最大缩放级别
        aMap.setMaxZoomLevel(16f);
        //设置最小缩放级别
        aMap.setMinZoomLevel(15f);
        aMap.moveCamera(CameraUpdateFactory.zoomTo(16f));

        etContent.setOnEditorActionListener(this);

        // 注册聊天室消息的观察者
        incomingChatRoomMsg = new Observer<List<ChatRoomMessage>>() {
            @Override
            public void onEvent(List<ChatRoomMessage> messages) {
                // 处理新收到的消息
                for (ChatRoomMessage msg : messages) {
                    if (MsgTypeEnum.text == msg.getMsgType()) {
                        Log.d("网易IM", "接收到来自" + msg.getChatRoomMessageExtension().getSenderNick() + "(" + msg.getFromAccount() + ")的消息：" + msg.getContent());
                        svTeam.addTextMessage(msg.getFromAccount(), msg.getChatRoomMessageExtension().getSenderNick(), msg.getContent());
                    } else if (MsgTypeEnum.image == msg.getMsgType()) {
                        //图片消息
                    } else if (MsgTypeEnum.location == msg.getMsgType()) {
                        //定位消息
                    }
                }
            }
        };
//注册/注销接收消息事件
        NIMClient.getService(ChatRoomServiceObserver.class).observeReceiveMessage(incomingChatRoomMsg, true); // true 为注册，false 为注销


        //监听点对点消息接口
        incomingMessageObserver = new Observer<List<IMMessage>>() {
            @Override
            public void onEvent(List<IMMessage> messages) {

                String imid = messages.get(0).getFromAccount();

                addNotification(messages.get(messages.size() - 1));

                //判断会话是否已经加入列表
                if (chatAdapter.existUser(imid)) {
                    // addP2PMessageView shows the batch only if imid is the current partner, and
                    // it notifies each message again.
                    addP2PMessageView(imid, messages);
                } else {
                    // The token is sent with a "Bearer " prefix. On success the history load gets
                    // this batch so that messages already in the history are not shown twice.
                    api.GetUserInfoByIMId("Bearer " + Util.getUserData(MainFragment.this.getContext(), "token"), imid)
                            .enqueue(new MyCallback<UserInfoResult>(MainFragment.this.getContext()) {
                                @Override
                                public void onSuccess(UserInfoResult result) {
                                    chatAdapter.addUser(result.data);
                                    // On the team tab the new partner goes into the adapter, but
                                    // the list stays hidden until P2P shows it.
                                    if (!isTeamModel) {
                                        llUser.setVisibility(View.VISIBLE);
                                    }
                                    getP2PHistory(imid, messages);
                                }

                                @Override
                                public void onFail(UserInfoResult result) {
                                    doingDialog.dismiss();
                                }

                                @Override
                                public void onError(Throwable throwable) {
                                    doingDialog.dismiss();
                                }
                            });
                }
            }
        };

        NIMClient.getService(MsgServiceObserve.class).observeReceiveMessage(incomingMessageObserver, true); // 注册监听

        Util.collapseSoftInputMethod(getContext(), etContent);

        // Own nick shown beside sent messages; onNew reloads it after an account change.
        SharedPreferences sp = getActivity().getSharedPreferences("user", Context.MODE_PRIVATE);
        nickName = sp.getString("nickname", "");


        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        int statusBarHeight = Util.getStatusBarHeight(getContext());
        int height = dm.heightPixels;
        int reservedHeight = Util.dip2px(getContext(), 389);
        Log.e("Size", "屏幕高度:" + height + "，dp高度:" + reservedHeight + "，状态栏高度：" + statusBarHeight);
        ViewGroup.LayoutParams lp = llContent.getLayoutParams();
        // Message area gets the screen height minus 389 dp and the status bar. For example, 1920 −
        // 1167 − 72 = 681 px when reservedHeight is 1167 and the bar is 72.
        lp.height = height - reservedHeight - statusBarHeight;


        llContent.setLayoutParams(lp);

        // Tapping a sender name opens its user info only outside edit mode; both lists use the
        // same rule.
        svTeam.setOnNameClickListener(new OnNameClickListener() {
            @Override
            public void onClickEvent(String imid) {
                if (!lockMessageType) {
                    dialogInfo.showUser(imid);
                }
            }
        });
        svP2P.setOnNameClickListener(new OnNameClickListener() {
            @Override
            public void onClickEvent(String imid) {
                if (!lockMessageType) {
                    dialogInfo.showUser(imid);
                }
            }
        });


        p2pMsgService = NIMClient.getService(MsgService.class);

        crossAreaDialog = new CrossAreaDialog(getContext());
        // After the cross-area dialog ends, the name is looked up again for the new area center,
        // if one is known, and a tip is shown.
        crossAreaDialog.setCallback(new CrossAreaDialog.ICallback() {
            @Override
            public void OnDone() {
                if (pointMarkerCenter != null) {
                    GeocodeSearch geocoderSearch = new GeocodeSearch(getContext());
                    geocoderSearch.setOnGeocodeSearchListener(MainFragment.this);
                    RegeocodeQuery query = new RegeocodeQuery(new LatLonPoint(pointMarkerCenter.latitude, pointMarkerCenter.longitude), 200, GeocodeSearch.AMAP);//逆地理编码
                    geocoderSearch.getFromLocationAsyn(query);
                }
                showTip("谈咖跨区定位成功！");
            }
        });


        // The first timer tick comes 15 s after the view is made; rTimer then posts itself again.
        hTimer.postDelayed(rTimer, 15 * 1000);


        return view;
    }


    /**
     * Adds each message to svP2P only when imid is the current partner, using a null account when
     * imid is the own id. Every message is notified whether or not it is shown.
     */
    void addP2PMessageView(String imid, List<IMMessage> liMsg) {
        for (IMMessage msg : liMsg) {
            if (imid.equalsIgnoreCase(imUserId)) {

                String s = myIMid.equalsIgnoreCase(imid) ? null : msg.getFromAccount();
                svP2P.addTextMessage(s, msg.getFromNick(), msg.getContent());
            }
            addNotification(msg);
        }
    }

    /**
     * Does nothing once the fragment is detached. Every call uses notification id 11, so each new
     * one replaces the last one shown.
     */
    void addNotification(IMMessage message) {
        FragmentActivity activity = getActivity();
        if (activity != null) {
            NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(activity);


            mBuilder.setSmallIcon(R.mipmap.logo);
            mBuilder.setContentTitle(message.getFromNick());
            mBuilder.setContentText(message.getContent());
            mBuilder.setAutoCancel(true);
            mBuilder.setDefaults(NotificationCompat.DEFAULT_SOUND | NotificationCompat.DEFAULT_VIBRATE);

            // The tap reopens MainActivity with CLEAR_TOP and the sender's account as "user_imid",
            // the extra onNew handles to open that chat.
            Intent it = new Intent(activity, MainActivity.class); //你要转向的Activity
            it.putExtra("user_imid", message.getFromAccount());
            it.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // Request code 0 and FLAG_UPDATE_CURRENT make all taps share one pending intent whose
            // extras come from the latest message.
            PendingIntent pendingIntent = PendingIntent.getActivity(activity, 0, it, PendingIntent.FLAG_UPDATE_CURRENT);
            //添加点击操作
            mBuilder.setContentIntent(pendingIntent);
            notificationManager.notify(11, mBuilder.build());
        }
    }

    /**
     * Two chained server calls: GetArea gives the area center, then GetAreaInfoExt (with 0 and 10)
     * gives markers and the chat room id. Any failure in the chain only dismisses doingDialog.
     * showTip turns on the tip; enableShowCross lets a room change open the cross-area dialog.
     */
    void loadData(double lat, double lng, boolean showTip, boolean enableShowCross) {
        if (follow) {
            Util.writeLog(getContext(), logName, "开始获取区域数据");
            String token = Util.getAuthorization(getContext());
            // A missing token means the user has signed out, so no request is sent.
            if (Util.isNullOrEmpty(token)) {
                Util.writeLog(getContext(), logName, "用户已退出登录，取消获取区域数据");
                return;
            }
            api.GetArea(token, lat, lng)
                    .enqueue(new MyCallback<AreaResult>(getContext()) {
                        @Override
                        public void onSuccess(AreaResult result) {
                            Util.writeLog(getContext(), logName, "获取区域数据成功");
                            api.GetAreaInfoExt(token, lat, lng, 0, 10)
                                    .enqueue(new MyCallback<IMRoomResult>(getContext()) {
                                        @Override
                                        public void onSuccess(IMRoomResult ret) {
                                            // follow is checked again because the mode can change
                                            // while the two requests are in flight; markers and
                                            // the area center are then left as they are.
                                            if (follow) {
                                                clearMarkers();
                                                // The center array holds longitude first, so index 1
                                                // is latitude.
                                                pointMarkerCenter = new LatLng(result.data.center[1], result.data.center[0]);

                                                if (ret.data.markers != null && ret.data.markers.size() > 0) {
                                                    for (MarkerInfo info : ret.data.markers) {
                                                        MarkerOptions markerOption = new MarkerOptions();
                                                        markerOption.position(new LatLng(info.lat, info.lng));
                                                        markerOption.draggable(false);//设置Marker不可拖动
                                                        markerOption.icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.icon_location_marker)));
                                                        markerOption.setFlat(true);
                                                        Marker marker = aMap.addMarker(markerOption);
                                                        // The marker id is stored on the marker so a click
                                                        // can open its details; the track-mode marker has
                                                        // none.
                                                        marker.setObject(info.id);
                                                        liMarker.add(marker);
                                                    }
                                                    // Set again on each load that brings markers. Clicks
                                                    // on markers with no id are consumed without action.
                                                    aMap.setOnMarkerClickListener(new AMap.OnMarkerClickListener() {
                                                        @Override
                                                        public boolean onMarkerClick(Marker marker) {
                                                            // The tracked point's marker carries no id.
                                                            if (marker.getObject() == null) {
                                                                return true;
                                                            }
                                                            // The id object round-trips through toString, so it
                                                            // must hold an integer's text.
                                                            int id = Integer.valueOf(marker.getObject().toString());
                                                            Intent intent = new Intent(getContext(), MarkerInfoActivity.class);
                                                            intent.putExtra("id", id);
                                                            startActivity(intent);
                                                            return true;
                                                        }
                                                    });
                                                }
                                            }


                                            // Only the first fix and onNew's account change ask
                                            // for this tip.
                                            if (showTip) {
                                                showTip("谈咖区域定位成功！");
                                            }


                                            // Area crossed: a room was joined before, the new id
                                            // differs, and the service exists. The old room is
                                            // left and team messages cleared, but the dialog shows
                                            // only for location, timer or marker-screen reloads.
                                            if (!Util.isNullOrEmpty(roomId) && !roomId.equalsIgnoreCase(ret.data.chatroom_id) && chatRoomService != null) {
                                                Util.writeLog(getContext(), logName, "跨区了，退出现有聊天室，原聊天室ID：" + roomId + "，新聊天室ID：" + ret.data.chatroom_id);
                                                chatRoomService.exitChatRoom(roomId);
                                                svTeam.clearMessage();

                                                if (enableShowCross) {
                                                    crossAreaDialog.showProccess();
                                                }
                                            }

                                            // Same room as before, so there is nothing to join.
                                            // Otherwise this is the first load or a room change:
                                            // the new id is recorded, the room is entered, and the
                                            // area name is looked up.
                                            if (!Util.isNullOrEmpty(roomId) && roomId.equalsIgnoreCase(ret.data.chatroom_id)) {
                                                doingDialog.dismiss();
                                            } else {
                                                Util.writeLog(getContext(), logName, "登录聊天室(聊天室ID：" + ret.data.chatroom_id + "，原聊天室ID：" + roomId + ")");
                                                roomId = ret.data.chatroom_id;

                                                chatRoomService = NIMClient.getService(ChatRoomService.class);
                                                // doingDialog is dismissed whichever way the entry
                                                // ends.
                                                chatRoomService.enterChatRoomEx(new EnterChatRoomData(roomId), 3)
                                                        .setCallback(new RequestCallback<EnterChatRoomResultData>() {
                                                            @Override
                                                            public void onSuccess(EnterChatRoomResultData result) {
                                                                Util.writeLog(getContext(), logName, "登录聊天室成功");
                                                                doingDialog.dismiss();
                                                            }

                                                            @Override
                                                            public void onFailed(int code) {
                                                                doingDialog.dismiss();
                                                                Util.writeLog(getContext(), logName, "登录聊天室失败：" + code);
                                                                MyToast.showMsg(MainFragment.this.getContext(), "登录聊天室失败：" + code, Toast.LENGTH_LONG);
                                                            }

                                                            @Override
                                                            public void onException(Throwable exception) {
                                                                doingDialog.dismiss();
                                                                Util.writeLog(getContext(), logName, "登录聊天室发生错误：" + exception.getMessage());
                                                                MyToast.showMsg(MainFragment.this.getContext(), "登录聊天室发生错误：" + exception.getMessage(), Toast.LENGTH_LONG);
                                                            }
                                                        });


                                                GeocodeSearch geocoderSearch = new GeocodeSearch(getContext());
                                                geocoderSearch.setOnGeocodeSearchListener(MainFragment.this);
                                                // The name lookup uses the same center with the same
                                                // index order as pointMarkerCenter, within 200 m.
                                                RegeocodeQuery query = new RegeocodeQuery(new LatLonPoint(result.data.center[1], result.data.center[0]), 200, GeocodeSearch.AMAP);//逆地理编码
                                                geocoderSearch.getFromLocationAsyn(query);
                                            }


                                        }

                                        @Override
                                        public void onFail(IMRoomResult result) {
                                            doingDialog.dismiss();
                                        }

                                        @Override
                                        public void onError(Throwable throwable) {
                                            doingDialog.dismiss();
                                        }
                                    });
                        }

                        @Override
                        public void onFail(AreaResult result) {
                            doingDialog.dismiss();
                        }

                        @Override
                        public void onError(Throwable throwable) {
                            doingDialog.dismiss();
                        }
                    });
        }

    }

    void initApi() {
        // Every request line goes to logcat under the tag RetrofitLog.
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor(
                new HttpLoggingInterceptor.Logger() {
                    @Override
                    public void log(String message) {
                        Log.i("RetrofitLog", "======> " + message);
                    }
                });
        // 设定日志拦截器（不输出请求头，避免令牌写入日志）
        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BASIC);
        // 拦截器设定
        client = new OkHttpClient.Builder().addInterceptor(loggingInterceptor).build();
        // Base URL comes from the apihost string resource; JSON bodies are mapped by Gson into the
        // result classes.
        Retrofit retrofit = new Retrofit.Builder()
                // 设定通用URL
                .baseUrl(getString(R.string.apihost))
                // 设定拦截器
                .client(client)
                // 设定Json解析工厂
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        api = retrofit.create(ApiService.class);
    }

    /**
     * Assumes the host activity is MainActivity; the cast fails under any other host.
     */
    @OnClick(R.id.rlMain)
    void openMenu() {
        if (!lockMessageType) {
            ((MainActivity) getActivity()).menu.showMenu();
        }
    }

    /**
     * Switches to the team tab: hides the partner list, swaps the tab backgrounds and shows svTeam
     * in place of svP2P.
     */
    @OnClick(R.id.txtTeam)
    void ToTeam() {
        if (!lockMessageType) {
            llUser.setVisibility(View.GONE);
            txtTeam.setBackgroundResource(R.drawable.btn_yellow_radius);
            txtP2P.setBackgroundResource(R.drawable.btn_disable_radius);
            isTeamModel = true;

            svTeam.setVisibility(View.VISIBLE);
            svP2P.setVisibility(View.GONE);
        }
    }

    @OnClick(R.id.txtP2P)
    void ToP2P() {
        if (!lockMessageType) {
            P2P();
        }
    }


    /**
     * Shows the P2P tab without checking the lock, so the dialog, the notification path and ToP2P
     * can all call it. The partner list appears only if it already holds someone.
     */
    private void P2P() {


        if (chatAdapter.getItemCount() > 0) {
            llUser.setVisibility(View.VISIBLE);
        }
        txtP2P.setBackgroundResource(R.drawable.btn_yellow_radius);
        txtTeam.setBackgroundResource(R.drawable.btn_disable_radius);
        isTeamModel = false;

        svTeam.setVisibility(View.GONE);
        svP2P.setVisibility(View.VISIBLE);


    }

    /**
     * Opens the marker index with request code 111 for the point of the current mode.
     * onActivityResult does not check the code.
     */
    @OnClick(R.id.imgPhoto)
    void GoMarker() {
        if (!lockMessageType) {
            Intent intent = new Intent(getContext(), MarkerIndexActivity.class);

            // Follow mode sends the server's area center, and track mode the tracked point; nothing
            // opens before the one in use is set.
            if ((follow ? pointMarkerCenter : pointMapCenter) == null) {
                return;
            }
            if (follow) {
                intent.putExtra("lat", pointMarkerCenter.latitude);
                intent.putExtra("lng", pointMarkerCenter.longitude);
            } else {
                intent.putExtra("lat", pointMapCenter.latitude);
                intent.putExtra("lng", pointMapCenter.longitude);
            }
            intent.putExtra("name", txtAreaName.getText().toString());
            startActivityForResult(intent, 111);
        }
    }

    @OnClick(R.id.imgPic)
    void SendPic() {
        // A marker can be created only once a fix has arrived.
        if (!lockMessageType && pointMyLocation != null) {
            Intent intent = new Intent(getContext(), MarkerCreateActivity.class);
            startActivityForResult(intent, MarkerCreateActivity.CODE);
        }
    }

    /**
     * Any RESULT_OK in follow mode schedules a reload from the current fix. The wait depends on
     * the returned point: 100 ms if it is under 100 m away, 10000 ms otherwise. diff also holds
     * back the next location reload.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (follow && resultCode == Activity.RESULT_OK) {


            // Missing lat or lng extras read as 0.
            LatLng poi = new LatLng(data.getDoubleExtra("lat", 0), data.getDoubleExtra("lng", 0));


            diff = 100;
            // Example: a returned point 250 m away sets diff to 10000, so loadData runs after 10 s
            // and the next fix needs 130000 ms since lastTime.
            if (AMapUtils.calculateLineDistance(pointMyLocation, poi) >= 100) {
                diff = 10000;
            }
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    loadData(pointMyLocation.latitude, pointMyLocation.longitude, false, true);
                }
            }, diff);
        }
    }


    /**
     * Cleared before each send and set again in every callback, so a second send action while one
     * is in flight is ignored.
     */
    boolean hasSend = true;

    /**
     * Handles only the send action and always returns true, so the action is consumed even when
     * nothing is sent.
     */
    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        Log.d(getClass().getSimpleName(), "actionId：" + actionId);
        switch (actionId) {
            case EditorInfo.IME_ACTION_SEND:
                if (hasSend) {
                    // Text is captured once so success adds exactly what was sent; the field is
                    // cleared only on success, so a failed message stays to be retried.
                    final String msg = etContent.getText().toString();
                    if (Util.isNullOrEmpty(msg)) {
                        return true;
                    }

                    if (isTeamModel) {
                        // With no room joined yet, the send is silently skipped.
                        if (chatRoomService != null) {
                            hasSend = false;
                            // 创建文本消息
                            ChatRoomMessage message = ChatRoomMessageBuilder.createChatRoomTextMessage(roomId, etContent.getText().toString()); // roomId 为聊天室 ID
// 发送消息
                            chatRoomService.sendMessage(message, true)
                                    .setCallback(new RequestCallback<Void>() {
                                        @Override
                                        public void onSuccess(Void aVoid) {
                                            hasSend = true;
                                            if (!Util.isNullOrEmpty(msg)) {
                                                svTeam.addTextMessage(null, nickName, msg);
                                                etContent.setText("");
                                            }
                                        }

                                        @Override
                                        public void onFailed(int i) {
                                            hasSend = true;
                                            MyToast.showMsg(getContext(), "发送消息失败" + i, Toast.LENGTH_LONG);
                                        }

                                        @Override
                                        public void onException(Throwable throwable) {
                                            hasSend = true;
                                            MyToast.showMsg(getContext(), "发送消息出错：" + throwable.getMessage(), Toast.LENGTH_LONG);

                                        }
                                    });
                        }


                    } else {
                        // The one-to-one path needs a chosen partner and refuses sending to the
                        // own account.
                        if (Util.isNullOrEmpty(imUserId)) {
                            Util.showMsg(getContext(), "请选择私聊对象");
                            break;
                        }
                        if (imUserId.equalsIgnoreCase(myIMid)) {
                            break;
                        }

                        hasSend = false;
                        IMMessage message = MessageBuilder.createTextMessage(imUserId, SessionTypeEnum.P2P, etContent.getText().toString());
                        p2pMsgService
                                .sendMessage(message, true)
                                .setCallback(new RequestCallback<Void>() {
                                    @Override
                                    public void onSuccess(Void aVoid) {
                                        hasSend = true;
                                        if (!Util.isNullOrEmpty(msg)) {
                                            svP2P.addTextMessage(null, nickName, msg);
                                            etContent.setText("");
                                        }
                                    }

                                    @Override
                                    public void onFailed(int i) {
                                        hasSend = true;
                                        MyToast.showMsg(getContext(), "发送消息失败" + i, Toast.LENGTH_LONG);
                                    }

                                    @Override
                                    public void onException(Throwable throwable) {
                                        hasSend = true;
                                        MyToast.showMsg(getContext(), "发送消息出错：" + throwable.getMessage(), Toast.LENGTH_LONG);

                                    }
                                });

                    }
                }


                break;
            default:
                break;
        }
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
        map.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        map.onSaveInstanceState(outState);
    }

    @Override
    public void onPause() {
        super.onPause();
        map.onPause();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops the reload timer and unregisters both observers (false) before the map view is
        // destroyed.
        hTimer.removeCallbacks(rTimer);
        NIMClient.getService(ChatRoomServiceObserver.class).observeReceiveMessage(incomingChatRoomMsg, false);
        NIMClient.getService(MsgServiceObserve.class).observeReceiveMessage(incomingMessageObserver, false);
        map.onDestroy();
    }

    /**
     * Tapping the background hides the keyboard and the edit icons. lockMessageType is released by
     * the resize listener, not here.
     */
    @OnClick({R.id.rlRoot, R.id.svMain})
    void hideInput() {
        Util.collapseSoftInputMethod(getContext(), etContent);
        imgClose.setVisibility(View.GONE);
        imgMessage.setVisibility(View.GONE);
    }

    @OnClick(R.id.imgFollow)
    void MapReset() {
        //取消不动提示
        llBuChang.setVisibility(View.GONE);
        // Acts only when leaving track mode. It sets the same location style as loadMapFollowMode
        // but keeps the points, so loadData can use pointMyLocation at once.
        if (!follow) {
            follow = true;

            Util.writeLog(getContext(), logName, "设置为跟随模式");
            //定位
            MyLocationStyle myLocationStyle = new MyLocationStyle();
            myLocationStyle.interval(2000);
            myLocationStyle.strokeWidth(0f);
            myLocationStyle.strokeColor(getContext().getResources().getColor(R.color.transparent));
            myLocationStyle.radiusFillColor(getContext().getResources().getColor(R.color.transparent));
            myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.mipmap.icon_location_center));
            myLocationStyle.myLocationType(MyLocationStyle.LOCATION_TYPE_FOLLOW);
            aMap.setMyLocationStyle(myLocationStyle);
            aMap.setMyLocationEnabled(true);
            // The name shown is the tracked point's; the area's own comes back.
            if (pointMarkerCenter != null) {
                GeocodeSearch geocoderSearch = new GeocodeSearch(getContext());
                geocoderSearch.setOnGeocodeSearchListener(MainFragment.this);
                geocoderSearch.getFromLocationAsyn(new RegeocodeQuery(new LatLonPoint(pointMarkerCenter.latitude, pointMarkerCenter.longitude), 200, GeocodeSearch.AMAP));
            }
            // Reload without tip or cross-area dialog.
            loadData(pointMyLocation.latitude, pointMyLocation.longitude, false, false);
        }
    }

    @Override
    public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int i) {
        // The name falls back from neighborhood, to the first business area, to township, to
        // district. A failed lookup shows the error code in a toast.
        if (i == AMapException.CODE_AMAP_SUCCESS) {


            RegeocodeAddress address = regeocodeResult.getRegeocodeAddress();
            String addressName = address.getNeighborhood();
            if (Util.isNullOrEmpty(addressName) && address.getBusinessAreas().size() > 0) {
                addressName = address.getBusinessAreas().get(0).getName();
            }
            if (Util.isNullOrEmpty(addressName)) {
                addressName = address.getTownship();
            }
            if (Util.isNullOrEmpty(addressName)) {
                addressName = address.getDistrict();
            }
            txtAreaName.setText(addressName);

        } else {
            MyToast.showMsg(getContext(), "解析地址错误" + i, Toast.LENGTH_LONG);
        }
    }

    /**
     * Forward geocoding is never started, so this stays empty.
     */
    @Override
    public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {

    }

    /**
     * Slides txtOk from okY down by its own height over 2 s, and back up over 1 s after 7 s. For
     * example, okY −120 and height 120 bring it to 0. The banner's current height is read at each
     * step.
     */
    private void showTip(String msg) {
        txtOk.setY(okY);

        ObjectAnimator
                .ofFloat(txtOk, "y", okY, okY + txtOk.getHeight())
                .setDuration(2000)
                .start();
        txtOk.setText(msg);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                ObjectAnimator
                        .ofFloat(txtOk, "y", okY + txtOk.getHeight(), okY)
                        .setDuration(1000)
                        .start();
            }
        }, 7000);
    }


    /**
     * Runs only when imid differs, ignoring case, from the current partner. It clears svP2P, makes
     * imid the partner, and loads up to 50 messages older than now, anchored on an empty message.
     */
    void getP2PHistory(String imid, final List<IMMessage> messages) {
        if (!imid.equalsIgnoreCase(imUserId)) {
            svP2P.clearMessage();
            imUserId = imid;
            IMMessage anchor = MessageBuilder.createEmptyMessage(imid, SessionTypeEnum.P2P, System.currentTimeMillis());
            NIMClient.getService(MsgService.class).queryMessageListEx(anchor, QueryDirectionEnum.QUERY_OLD, 50, true)
                    .setCallback(new RequestCallback<List<IMMessage>>() {
                        @Override
                        public void onSuccess(List<IMMessage> imMessages) {
                            Util.printLogD("获取到与" + imUserId + "的聊天记录" + imMessages.size() + "条");
                            for (IMMessage msg : imMessages) {
                                String s = myIMid.equalsIgnoreCase(msg.getFromAccount()) ? null : msg.getFromAccount();
                                svP2P.addTextMessage(s, msg.getFromNick(), msg.getContent());
                                // Each history message found in the new batch by uuid is removed
                                // from that list, so only the unsaved ones are added and notified
                                // afterwards.
                                if (messages != null) {
                                    IMMessage tmp = null;
                                    for (IMMessage mm : messages) {
                                        if (mm.getUuid().equalsIgnoreCase(msg.getUuid())) {
                                            tmp = mm;
                                            break;
                                        }
                                    }
                                    if (tmp != null) {
                                        messages.remove(tmp);
                                    }
                                }
                            }
                            if (messages != null && messages.size() > 0) {
                                addP2PMessageView(imUserId, messages);
                            }
                        }

                        @Override
                        public void onFailed(int i) {
                            MyToast.showMsg(getContext(), "获取聊天记录失败" + i, Toast.LENGTH_LONG);

                        }

                        @Override
                        public void onException(Throwable throwable) {
                            MyToast.showMsg(getContext(), "获取聊天记录发生错误：" + throwable.getMessage(), Toast.LENGTH_LONG);
                        }
                    });
        }
    }


    /**
     * Null until the first onCreateView; afterwards it returns the latest instance.
     */
    public static MainFragment getInstance() {
        return fragment;
    }


    /**
     * Tag passed to every Util.writeLog call here.
     */
    String logName = "Main";

    /**
     * Handles three independent extras in order. "updateUser" resets the chat state for a new
     * account, enters roomId again and reloads with the tip. "follow" switches the map mode.
     * "user_imid" opens a one-to-one chat with that user.
     */
    public void onNew(Intent intent) {
        if (intent.hasExtra("updateUser")) {
            follow = true;

            imUserId = "";

            nickName = Util.getUserData(getActivity(), "nickname");
            myIMid = Util.getUserData(getActivity(), "netease_id");

            chatAdapter.clearUser();
            llUser.setVisibility(View.GONE);
            svP2P.clearMessage();
            svTeam.clearMessage();
            // Goes through ToTeam, which does nothing while lockMessageType is set.
            txtTeam.performClick();

            doingDialog.show();
            chatRoomService.enterChatRoomEx(new EnterChatRoomData(roomId), 3)
                    .setCallback(new RequestCallback<EnterChatRoomResultData>() {
                        @Override
                        public void onSuccess(EnterChatRoomResultData result) {
                            Util.writeLog(getContext(), logName, "登录聊天室成功(Roomid：" + roomId + ")");
                            doingDialog.dismiss();
                        }

                        @Override
                        public void onFailed(int code) {
                            doingDialog.dismiss();
                            MyToast.showMsg(MainFragment.this.getContext(), "登录聊天室失败：" + code, Toast.LENGTH_LONG);
                        }

                        @Override
                        public void onException(Throwable exception) {
                            doingDialog.dismiss();
                            MyToast.showMsg(MainFragment.this.getContext(), "登录聊天室发生错误：" + exception.getMessage(), Toast.LENGTH_LONG);
                        }
                    });
            // Uses the last fix, so a fix must have arrived first.
            loadData(pointMyLocation.latitude, pointMyLocation.longitude, true, false);
        }
        if (intent.hasExtra("follow")) {
            follow = intent.getBooleanExtra("follow", true);
            if (follow) {
                loadMapFollowMode();
            } else {
                loadMapTrackMode(intent);
            }
        }


        String toImId = intent.getStringExtra("user_imid");
        if (!Util.isNullOrEmpty(toImId)) {
            // Marks the P2P tab before the lookup; P2P() updates the tab views once the user is
            // known.
            isTeamModel = false;
            llUser.setVisibility(View.VISIBLE);
            doingDialog.show();
            api.GetUserInfoByIMId(Util.getAuthorization(getContext()), toImId)
                    .enqueue(new MyCallback<UserInfoResult>(getContext()) {
                        @Override
                        public void onSuccess(UserInfoResult result) {
                            doingDialog.dismiss();
                            chatAdapter.addUser(result.data);

                            P2P();

                            getP2PHistory(result.data.imid, null);

                        }

                        @Override
                        public void onFail(UserInfoResult result) {
                            doingDialog.dismiss();
                        }

                        @Override
                        public void onError(Throwable throwable) {
                            doingDialog.dismiss();
                        }
                    });
        }
    }


    /**
     * Follow style: the camera follows each fix, with a 2000 ms interval and an invisible accuracy
     * circle. Clearing the points makes the next fix take the first-fix branch again, which
     * restarts lastTime and loads with the tip.
     */
    void loadMapFollowMode() {

        Util.writeLog(getContext(), logName, "设置为跟随模式");
        //定位
        MyLocationStyle myLocationStyle = new MyLocationStyle();
        myLocationStyle.interval(2000);
        myLocationStyle.strokeWidth(0f);
        myLocationStyle.strokeColor(getContext().getResources().getColor(R.color.transparent));
        myLocationStyle.radiusFillColor(getContext().getResources().getColor(R.color.transparent));
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.mipmap.icon_location_center));
        myLocationStyle.myLocationType(MyLocationStyle.LOCATION_TYPE_FOLLOW);
        aMap.setMyLocationStyle(myLocationStyle);
        aMap.setMyLocationEnabled(true);

        pointMyLocation = null;
        pointMapCenter = null;
        pointMarkerCenter = null;
    }

    /**
     * Track style keeps the position dot but does not recenter the camera. The tracked point comes
     * from the intent's lat and lng (0 when missing); the camera moves there at zoom 16, an
     * id-less marker is placed, and its name is looked up.
     */
    void loadMapTrackMode(Intent intent) {
        Util.writeLog(getContext(), logName, "设置为追踪模式");
        //定位
        MyLocationStyle myLocationStyle = new MyLocationStyle();
        myLocationStyle.interval(2000);
        myLocationStyle.strokeWidth(0f);
        myLocationStyle.strokeColor(getContext().getResources().getColor(R.color.transparent));
        myLocationStyle.radiusFillColor(getContext().getResources().getColor(R.color.transparent));
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.mipmap.icon_location_center));
        myLocationStyle.myLocationType(MyLocationStyle.LOCATION_TYPE_FOLLOW_NO_CENTER);
        aMap.setMyLocationStyle(myLocationStyle);
        aMap.setMyLocationEnabled(true);

        // Removes the previous area's markers before the single tracked-point marker is drawn.
        clearMarkers();
        pointMapCenter = new LatLng(intent.getDoubleExtra("lat", 0), intent.getDoubleExtra("lng", 0));

        Log.d(getClass().getSimpleName(), "lat：" + pointMapCenter.latitude + "   lng：" + pointMapCenter.longitude);

        aMap.moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(pointMapCenter, 16f, 0, 0)));

        MarkerOptions markerOptions = new MarkerOptions();
        markerOptions.position(pointMapCenter);
        markerOptions.draggable(false);//设置Marker不可拖动
        markerOptions.icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.icon_location_marker)));
        // 将Marker设置为贴地显示，可以双指下拉看效果
        markerOptions.setFlat(true);

        // Kept in liMarker so the next clearMarkers removes it along with the area markers.
        liMarker.add(aMap.addMarker(markerOptions));

        GeocodeSearch geocoderSearch = new GeocodeSearch(getContext());
        geocoderSearch.setOnGeocodeSearchListener(MainFragment.this);
        RegeocodeQuery query = new RegeocodeQuery(new LatLonPoint(pointMapCenter.latitude, pointMapCenter.longitude), 200, GeocodeSearch.AMAP);//逆地理编码
        geocoderSearch.getFromLocationAsyn(query);

        showTip("谈咖标记定位成功！");
    }


    private Handler hTimer = new Handler();
    List<Marker> liMarker = new ArrayList<>();
    /**
     * Periodic area reload from the server-given area center, every 15 s. A tick reloads only while
     * in follow mode with a known area center.
     */
    Runnable rTimer = new Runnable() {
        @Override
        public void run() {
            if (follow && pointMarkerCenter != null) {
                Util.writeLog(getContext(), logName, "定时获取数据(15秒)");
                loadData(pointMarkerCenter.latitude, pointMarkerCenter.longitude, false, true);
            }
            // Posts itself again on every tick, whatever the mode, until onDestroyView removes it.
            hTimer.postDelayed(rTimer, 15000);
        }
    };


    /**
     * Removes each marker in liMarker from the map; the list keeps its entries.
     */
    void clearMarkers() {
        for (Marker marker : liMarker) {
            marker.remove();
        }
    }
}
