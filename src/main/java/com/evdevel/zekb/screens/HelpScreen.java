/*
 * Displays a static help text inside a vertically scrolling list under a titled stage.
 * onLoadResource takes the home atlas from LoadingScreen; onCreate builds the stage, registers it
 * for drawing and input, and adds the text group.
 */
package com.evdevel.zekb.screens;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.evdevel.gdxui.ListView;
import com.evdevel.resource.Res;
import com.evdevel.resource.ResManager;
import com.evdevel.screens.BaseScreen;
import com.evdevel.screens.Game;
import com.evdevel.zekb.ui.CustomStage;

public class HelpScreen extends BaseScreen {
	
	private Res<TextureAtlas> homeRes;
	private ListView tipListView;
	
	public HelpScreen(Game game) {
		super(game);
	}
	
	@Override
	protected void onCreate() {
		// The stage is built in onCreate, so it does not exist until the screen is first created.
		CustomStage stage = new CustomStage();
		stage.setTitle("", "251");
		addStage(stage);
		addProcessor(stage);
		Group tip = setTipGroup();
		stage.addActor(tip);
		tip.setPosition(0, 60);
	}
	
	@Override
	protected boolean onLoadResource(ResManager res) {
		super.onLoadResource(res);
		homeRes = LoadingScreen.homeRes;
		return false;
	}
	
	public Group setTipGroup(){
		Group group=new Group();
		group.setSize(960,400);
		// List area is 880 by 340 inside the 960 by 400 group.
		tipListView=new ListView(880, 340, 10);
		// Horizontal scrolling is off and vertical scrolling stays on, so long text scrolls only
		// up and down.
		tipListView.getScrollPane().setScrollingDisabled(true, false);
		tipListView.setSelectModel(true);
		tipListView.setPosition(50, 30);
		group.addActor(tipListView);
		// The whole help text is one label, added as a single list item in the black label style.
		Label name=new Label("基本信息\n" +
				"1.金币:游戏中产出的货币,用于购买道具,改装套件,强化加点,购买赛马,\n" +
				"2.钻石:充值货币,可购买高级装备和道具.\n" +
				"3.装备:可升级装备,属性加点.整体提高赛马战力.\n" +
				"4.背包:查看背包物品及其属性,可使用或丢弃.\n" +
				"5.马行:可购买赛马,用马行刷新卡有几率刷出更高级赛马.\n" +
				"6.菜单:可设置音乐音效,查看游戏帮助.\n" +
				"7.商城:可以购买道具和虚拟货币.\n" +
				"8.马行赞助:可用少量钻石换取大量金币.\n\n" +
				"核心玩法\n" +
				"1.环球比赛:即主线任务赛场,分为五大国,每大国有十个赛场.根据主线任务\n" +
				"逐个完成比赛.\n" +
				"2.精英马场:共一百大精英赛事,产出大量金币和培育精华,可提升实力.\n" +
				"3.道具:大部分道具需要拖动到目标所在的赛道就可以使用.\n\n" +
				"提升战力途径\n" +
				"1.装备升级：在赛马装备界面升级装备可提高赛马实力.\n" +
				"4.属性加点：在赛马装备界面属性加点可提高赛马的属性上限."
				,Res.skin.res, "black");
		tipListView.add(name);
		return group;
	}
	

}
