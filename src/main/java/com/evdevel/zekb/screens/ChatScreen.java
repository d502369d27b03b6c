/*
 * Builds the chat screen and moves messages between the server and the list. onCreate places two
 * groups on one CustomStage: the history list and the input bar. setChatGroup starts a background
 * request for past messages and adds them to the list on the render thread. Messages pushed by the
 * server arrive through chat() and are appended the same way. The send button checks the trimmed
 * text, then sends it under chatcontext with the user's nickname in front. Both builders read
 * homeRes, and chat() writes to chatListView, so onLoadResource and onCreate must run before
 * either.
 */
package com.evdevel.zekb.screens;

import atg.taglib.json.util.JSONException;
import atg.taglib.json.util.JSONObject;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.evdevel.anotation.Request;
import com.evdevel.anotation.SrcParam;
import com.evdevel.gdx.gui.interfaces.ToastHelper;
import com.evdevel.gdxui.EditView;
import com.evdevel.gdxui.Image;
import com.evdevel.gdxui.TextButton;
import com.evdevel.login.MinGanCi;
import com.evdevel.resource.Res;
import com.evdevel.resource.ResManager;
import com.evdevel.screens.BaseScreen;
import com.evdevel.screens.Game;
import com.evdevel.zekb.ui.CustomStage;
import com.evdevel.zekb.ui.ListViewCenter;
import com.evdevel.zekb.ui.SingleClickListener;
import com.evdevel.zekb.util.Singleton;

/**
 * 聊天
 */
public class ChatScreen extends BaseScreen{

    public ChatScreen(Game game) {
        super(game);
    }

    /**
     * Assigned in onLoadResource from LoadingScreen's shared atlas and read by both group
     * builders.
     */
    private Res<TextureAtlas> homeRes;//图片资源
    /**
     * Created only in setChatGroup; chat() and the history loader both append to it.
     */
    private ListViewCenter chatListView;//聊天信息列表
    private EditView chatEdit;//用户发送信息的文本框
    /**
     * 描述:  服务器发送来的信息
     * 参数:  src
     */
    @Request("chat")
    public void chat(@SrcParam JSONObject src){
        // The pushed message must carry its whole display line under chatcontext, the same key the
        // send button fills; if the key is missing, the stack trace is printed and nothing is
        // added.
        try {
            Label lab = new Label(src.getString("chatcontext"), Res.skin.res, "black");
            chatListView.add(lab);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    @Override
    protected void onCreate() {
        CustomStage root = new CustomStage();//自定义的舞台类
        addStage(root);
        addProcessor(root);
        Group chatGroup = setChatGroup();
        root.addActor(chatGroup);
        // Raises the list 60 pixels so it clears the 50-high send bar placed at the origin.
        chatGroup.setPosition(20, 60);
        
        Group sendGroup = setSendGroup();
        root.addActor(sendGroup);
        sendGroup.setPosition(0, 0);
        
        root.setTitle("", "102");
    }

    @Override
    protected boolean onLoadResource(ResManager resManager) {
        super.onLoadResource(resManager);
        homeRes = LoadingScreen.homeRes;
        return false;
    }
    /**
     * 描述:  聊天信息列表,创建时加载聊天记录
     */
    public Group setChatGroup() {
        Group group = new Group();
        group.setSize(960, 350);
        Image bg  = new Image(new NinePatch(homeRes.res.findRegion("62"),40,40,40,40));
        bg.setSize(920, 370);
        
        chatListView = new ListViewCenter(880, 350, 10);
        // Turns off horizontal scrolling and keeps vertical, so long history scrolls only up and
        // down.
        chatListView.getScrollPane().setScrollingDisabled(true, false);
        chatListView.setSelectModel(true);
        chatListView.setPosition(50, 10);
        
        group.addActor(chatListView);
        
        // The history request is sent with an empty body.
        final JSONObject aJsonObject = new JSONObject();//发送的请求,获得所有发送的信息
        try {
            // The blocking post runs off the render thread so building the screen does not wait
            // for the server. The reply is handed back through Gdx.app.postRunnable because
            // scene2d actors must be changed on the render thread.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        final JSONObject chatrecord = (JSONObject)game.post("getchatrecord", aJsonObject);//收到的消息
                        Gdx.app.postRunnable(new Runnable() {

                            @Override
                            public void run() {
                                // A null reply leaves the list empty. A record holds a length
                                // count plus keys "0" to length-1; with length 3 the loop reads
                                // "0", "1" and "2" in that order.
                                if(chatrecord != null){
                                    try {
                                        int length = chatrecord.getInt("length");
                                        
                                        for (int i = 0; i < length; i++) {
                                            Label lab = new Label(chatrecord.getString(i+""), Res.skin.res, "black");
                                            chatListView.add(lab);
                                        }
                                        
                                    } catch (JSONException e) {
                                        // A bad key stops the loop, and labels already added stay
                                        // in the list.
                                        e.printStackTrace();
                                    }
                                    
                                }
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }).start();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return group;
    }
    
    
    /**
     * 描述:  输入框和发送按钮
     */
    public Group setSendGroup() {
        Group group = new Group();
        group.setSize(960, 50);
        
        chatEdit = new EditView("", Res.skin.res, "black", game.keyBoardInterface);
        chatEdit.setWidth(760);
        chatEdit.setPosition(30, 4);
        // Limits input to 20 characters, the same limit the hint states.
        chatEdit.setMaxLength(20);
        chatEdit.setHint("请输入内容,不超过二十");
        group.addActor(chatEdit);
        
        TextButton button = new TextButton(homeRes.res.findRegion("309"), "red");//发送按钮
        // Right-aligns the button with a 40-pixel margin: a 120-wide button lands at x = 960 - 120
        // - 40 = 800.
        button.setPosition(960-button.getWidth()-40,5);
        group.addActor(button);
        button.addListener(new SingleClickListener() {
            
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                
                // Trimming makes input of only spaces count as empty, so it gets the empty-content
                // toast.
                String text = chatEdit.getText().trim();
                if(!text.equals("") ){
                    
                    // Rejected text is neither sent nor cleared, so the user can edit it.
                    if(MinGanCi.isMinGan(text)){
                        ToastHelper.make().showWithAction("发送内容不能含有敏感词", Color.BLACK);
                    }else{//可以发送
                        
                        // For example, nickname "abc" and text "hi" become "abc:hi", and receivers
                        // display that string unchanged.
                        String value = Singleton.getIntance().getUserData().getUser_nickname()+":"+text;
                        JSONObject str = new JSONObject();
                        try {
                            str.put("chatcontext", value);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // No label is added locally; the list changes only through chat() and the
                        // history loader.
                        game.send("chat", str);
                        chatEdit.setText("");
                    }
                    
                }else{
                    ToastHelper.make().showWithAction("发送内容不能为空", Color.BLACK);
                }
            }
        });
        return group;
    }
    
    
    
    
}
