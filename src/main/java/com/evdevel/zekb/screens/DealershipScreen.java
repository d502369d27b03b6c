/*
 * Lays out a dealership screen from fixed images and labels. onCreate sets up one CustomStage with
 * a title, then adds seven groups in order: name plate, car, buttons, refresh bar, funds panel,
 * attribute panel and description. Each builder makes its actors from regions of the homeRes atlas
 * at absolute stage coordinates. setName is the exception: it positions the group itself. Every
 * value shown is literal text that no method here updates, and no listeners are attached to the
 * buttons. homeRes is read by every builder, so onLoadResource must set it before onCreate runs.
 */
package com.evdevel.zekb.screens;

import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.evdevel.gdxui.Image;
import com.evdevel.gdxui.TextButton;
import com.evdevel.resource.Res;
import com.evdevel.resource.ResManager;
import com.evdevel.screens.BaseScreen;
import com.evdevel.screens.Game;
import com.evdevel.zekb.ui.CustomStage;
import com.evdevel.zekb.ui.TitleBar;

/**
 * 经销商
 */
public class DealershipScreen extends BaseScreen implements TitleBar.TitleBarListener{
    
    public DealershipScreen(Game game) {
        super(game);
        
    }
    
    /**
     * Set in onLoadResource; each builder looks up its regions here by name.
     */
    private Res<TextureAtlas> homeRes;//首页图片资源
    
    public Group  brief(){//简介
        Group b=new Group();
        // NinePatch takes left, right, top and bottom insets. The 100-pixel left part keeps its
        // size when the image is widened to 550, and only the middle stretches.
        NinePatch ninePatch=new NinePatch(homeRes.res.findRegion("138"), 100, 10, 10, 10);
        Image image=new Image(ninePatch);
        image.setWidth(550);
        image.setPosition(420, 60);
        b.addActor(image);
        
        Label label=new Label("简介", Res.skin.res, "blue");
        label.setPosition(570, 140);
        b.addActor(label);
        
        
        // With wrapping on and a width of 400, long text breaks into lines inside that width.
        Label informationa=new Label("XXXXXXXXXXXXXXXXXX", Res.skin.res, "blue");
        informationa.setWidth(400);
        informationa.setWrap(true);
        informationa.setFontScale(0.9f);
        informationa.setPosition(570, 120);
        b.addActor(informationa);
        return b;
    }
    
    public Group buttonGroup(){
        Group group=new Group();
        
        // Both buttons use the same region and style and sit 160 pixels apart at x 20 and 180.
        TextButton button_1=new TextButton(homeRes.res.findRegion("125"), "lx");
        button_1.setPosition(20, 30);
        group.addActor(button_1);
        
        TextButton button_2=new TextButton(homeRes.res.findRegion("125"), "lx");
        button_2.setPosition(180, 30);
        group.addActor(button_2);
        
        return group;
    }
    
    
    public Group car(){
        Group group=new Group();
        // The car image keeps the region's own size, with its lower-left corner at (20, 50).
        Image image=new Image(homeRes.res.findRegion("48"));//车
        image.setPosition(20, 50);
        group.addActor(image);
        return group;
    }
    
    public Group funds(){//基金
            Group group=new Group();
            // The 70-pixel left inset stays fixed and the narrow 2-pixel right edge closes the
            // panel when it is stretched to 400 wide.
            NinePatch ninePatch=new NinePatch(homeRes.res.findRegion("136"), 70, 2, 10, 10);
            Image image=new Image(ninePatch);
            image.setWidth(400);
            image.setPosition(590, 330);
            group.addActor(image);
            
            // Children are drawn in the order they were added. The portrait at (710, 350) is drawn
            // first, and the images added later at (640, 350) are drawn over it.
            Image image_1=new Image(homeRes.res.findRegion("133"));//头像
            image_1.setSize(230, 90);
            image_1.setPosition(710, 350);
            group.addActor(image_1);
            
            Image image_2=new Image(homeRes.res.findRegion("40"));//背景
            image_2.setPosition(640, 350);
            group.addActor(image_2);
            
            Image image_3=new Image(homeRes.res.findRegion("41"));//线
            image_3.setPosition(640, 350);
            group.addActor(image_3);
            
            // The icon column sits at x 740, with rows at y 410, 380 and 350, 30 pixels apart.
            // Captions sit at x 780 and values at x 850 on the same rows.
            Image image_4=new Image(homeRes.res.findRegion("130"));
            image_4.setPosition(740, 410);
            group.addActor(image_4);
            
            Image image_6=new Image(homeRes.res.findRegion("38"));
            image_6.setPosition(740, 380);
            group.addActor(image_6);
            
            Image image_7=new Image(homeRes.res.findRegion("39"));//金币
            image_7.setPosition(740, 350);
            group.addActor(image_7);
            //文字
            Label evaluation=new Label("车位:", Res.skin.res, "blue");
            evaluation.setFontScale(0.9f);
            evaluation.setPosition(780, 410);
            group.addActor(evaluation);
            
            Label diamond=new Label("钻石:", Res.skin.res, "blue");
            diamond.setFontScale(0.9f);
            diamond.setPosition(780, 380);
            group.addActor(diamond);
            
            Label gold=new Label("金币:", Res.skin.res, "blue");
            gold.setFontScale(0.9f);
            gold.setPosition(780, 350);
            group.addActor(gold);
            
            // These values are fixed text; nothing in this class changes them after creation.
            Label evaluation_1=new Label("1/5", Res.skin.res, "blue");
            evaluation_1.setFontScale(0.9f);
            evaluation_1.setPosition(850, 410);
            group.addActor(evaluation_1);
            
            Label diamond_1=new Label("0", Res.skin.res, "blue");
            diamond_1.setFontScale(0.9f);
            diamond_1.setPosition(850, 380);
            group.addActor(diamond_1);

            Label gold_1=new Label("23万", Res.skin.res, "blue");
            gold_1.setFontScale(0.9f);
            gold_1.setPosition(850, 350);
            group.addActor(gold_1);
            
            return group;
        }
    
    
    
    
    public Group info(){//属性
        Group in=new Group();
        
        // The 80-pixel left inset stays unstretched when the panel is widened to 450.
        NinePatch ninePatch=new NinePatch(homeRes.res.findRegion("137"), 80, 10, 10, 10);
        Image image=new Image(ninePatch);
        image.setWidth(450);
        image.setPosition(510, 185);
        in.addActor(image);
        
        
        // There are four rows, 25 pixels apart, from y 285 down to 210. Captions are at x 600,
        // bars at x 680 and values at x 850.
        Label label_1=new Label("速度:", Res.skin.res, "blue");
        label_1.setFontScale(0.9f);
        label_1.setPosition(600, 285);
        in.addActor(label_1);
        
        Label label_2=new Label("加速度:", Res.skin.res, "blue");
        label_2.setFontScale(0.9f);
        label_2.setPosition(600, 260);
        in.addActor(label_2);
        
        Label label_3=new Label("操控:", Res.skin.res, "blue");
        label_3.setFontScale(0.9f);
        label_3.setPosition(600, 235);
        in.addActor(label_3);
        
        Label label_4=new Label("刹车:", Res.skin.res, "blue");
        label_4.setFontScale(0.9f);
        label_4.setPosition(600, 210);
        in.addActor(label_4);
        
        // The same bar region is reused for every row, at full length and unscaled, so the bars do
        // not reflect the numbers beside them.
        Image image_velocity=new Image(homeRes.res.findRegion("54"));//数据条
        image_velocity.setPosition(680, 285);
        in.addActor(image_velocity);
        
        Image image_velocity_1=new Image(homeRes.res.findRegion("54"));
        image_velocity_1.setPosition(680, 260);
        in.addActor(image_velocity_1);
        
        Image image_velocity_2=new Image(homeRes.res.findRegion("54"));
        image_velocity_2.setPosition(680, 235);
        in.addActor(image_velocity_2);
        
        Image image_velocity_3=new Image(homeRes.res.findRegion("54"));
        image_velocity_3.setPosition(680, 210);
        in.addActor(image_velocity_3);
        
        // Fixed text in the same rows as the captions above.
        Label label_5=new Label("9999/9999", Res.skin.res, "blue"); //数据
        label_5.setFontScale(0.9f);
        label_5.setPosition(850, 285);
        in.addActor(label_5);
        
        Label label_6=new Label("9999/9999", Res.skin.res, "blue");
        label_6.setFontScale(0.9f);
        label_6.setPosition(850, 260);
        in.addActor(label_6);
        
         Label label_7=new Label("9999/9999", Res.skin.res, "blue");
         label_7.setFontScale(0.9f);
         label_7.setPosition(850, 235);
         in.addActor(label_7);
         
         Label label_8=new Label("9999/9999", Res.skin.res, "blue");
         label_8.setFontScale(0.9f);
         label_8.setPosition(850, 210);
         in.addActor(label_8);
        
        return in;
    }
    
    
    public Group setName(){
        Group group=new Group();
        Image image=new Image(homeRes.res.findRegion("57"));
        image.setScale(1.2f);
        group.addActor(image);
        group.setPosition(20, 430);
        return group;
    }
    
    public Group refresh(){
        Group group=new Group();
    
        // A 900-wide strip at the stage origin; the labels and button below share its baseline at
        // y 0.
        Image image=new Image(homeRes.res.findRegion("52"));
        image.setWidth(900);
        image.setPosition(0, 0);
        group.addActor(image);
        
        // These labels are built here but added after the refresh-card pair, so they are drawn
        // after that pair. Their x positions of 20, 220, 320 and 520 do not overlap.
        Label remaining=new Label("剩余刷新时间 :", Res.skin.res, "blue");
        remaining.setPosition(20, 0);
        
        Label  remaining_1=new Label("00:00",Res.skin.res, "blue");//时间
        remaining_1.setPosition(220,0);

        Label  capability_1=new Label("0",Res.skin.res, "blue");
        capability_1.setPosition(520,0);
        
        Label capability=new Label("剩余车行刷新卡 :", Res.skin.res, "blue");
        capability.setPosition(320, 0);
        group.addActor(capability);
        group.addActor(capability_1);
        
        group.addActor(remaining);
        group.addActor(remaining_1);
        
        
        // The button sits at x 720, right of the last label at x 520.
        TextButton  positive=new TextButton(homeRes.res.findRegion("139"), "ytx");
        positive.setPosition(720, 0);
        group.addActor(positive);
        
        return group;
    }

    @Override
    protected void onCreate() {
        // Runs the base setup before this screen adds its own stage.
        super.onCreate();
        CustomStage root=new CustomStage();
        root.setTitle("", "129");
        addStage(root);
        addProcessor(root);
        
        // Groups are drawn in the order added, so where they overlap, the description panel added
        // last is drawn on top.
        Group par=setName();
        root.addActor(par);
        
        Group par_1=car();
        root.addActor(par_1);
        
        Group par_2=buttonGroup();
        root.addActor(par_2);
        
        Group par_3=refresh();
        root.addActor(par_3);
        
        Group par_4=funds();
        root.addActor(par_4);
        
        Group par_5=info();
        root.addActor(par_5);
        
        Group par_6=brief();
        root.addActor(par_6);
        
        
        
    }

    @Override
    protected boolean onLoadResource(ResManager resManager) {
        super.onLoadResource(resManager);
        // Reuses the atlas that LoadingScreen holds in a static field instead of loading its own,
        // so that screen must have loaded it first.
        homeRes = LoadingScreen.homeRes;
        return false;
    }

    @Override
    public void changeTitleBarItem(Actor actor) {
        
    }
    
    
}
