/*
 * Plays a scripted conversation as two speech bubbles on a 960x540 layer: a left bubble for other
 * speakers and a right bubble for the "主角" speaker. say(String, Runnable) parses the script into
 * the msgs queue and looks up portrait icon ids in the usericon table of "zekb.db". It then calls
 * next(), which takes one line, slides the matching bubble in the first time that side speaks, and
 * prints the text. Each label's onEnd callback calls next() again. When the queue is empty,
 * showExit() slides both bubbles off, removes the panel and runs the stored callback once.
 */
package com.evdevel.zekb.ui;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.delay;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.moveTo;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.run;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence;

import atg.taglib.json.util.JSONArray;
import atg.taglib.json.util.JSONException;

import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.evdevel.gameui.PrintLabel;
import com.evdevel.gameui.PrintLabel.PrintCallback;
import com.evdevel.gdxui.Group;
import com.evdevel.gdxui.Image;
import com.evdevel.resource.SkinFactory;
import com.evdevel.sqlite.interfaces.Database;
import com.evdevel.sqlite.interfaces.SqliteHelper;
import com.evdevel.zekb.screens.LoadingScreen;
import com.evdevel.zekb.util.Singleton;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 对话页面
 */
public class TalkPanel extends Group {
	/**
	 * Guards the four-argument say(); nothing here resets it, so only the first call on an
	 * instance plays.
	 */
	private boolean say = false;
	/**
	 * Set once a side's slide-in finishes, so later lines for that side print without animating
	 * again; say(String, Runnable) clears both flags.
	 */
	private boolean leftin = false;
	private boolean rightin = false;
	/**
	 * Maps speaker name to icon id; each say(String, Runnable) call adds or overwrites entries and
	 * never removes any.
	 */
	private Map<String,String> headMap = new HashMap<String, String>();
	/**
	 * Pending lines as {speaker, text} pairs, taken from the front by next().
	 */
	private List<String[]> msgs = new ArrayList<String[]>();
	private PrintLabel leftLabel,rightLabel;
	private Group left,right;
	private Image leftImage;
	private Image rightImage;
	/**
	 * Completion callback for say(String, Runnable); showExit() runs it and then nulls it, so it
	 * fires at most once.
	 */
	private Runnable runnable;
	
	private String leftImageName,rightImageName;
	public TalkPanel(boolean isModal) {
		setTouchable(Touchable.enabled);
		setSize(960, 540);
		SkinFactory skinFactory =SkinFactory.getSkinFactory(); 
		// A modal panel gets the "mask" drawable as its background; a non-modal one gets none.
		if(isModal){
			setBackground(skinFactory.getDrawable("mask"));
		}
		// The nine-patch borders are left 100, right 20, top 20 and bottom 20, and the patch is
		// stretched to the 600 width below; the same drawable backs both bubbles.
		NinePatch patch = new NinePatch(skinFactory.get("312", TextureRegion.class), 100, 20, 20, 20);
		NinePatchDrawable drawable =new NinePatchDrawable(patch);
		Image image = new Image(drawable);
		image.setWidth(600);
		Group group = new Group();
		group.setWidth(600);
		group.setHeight(image.getHeight());
		group.addActor(image);
		group.setOrigin(group.getWidth()/2, group.getHeight()/2);
		// Scaling by -1 around the centre set just above mirrors the left bubble on both axes, a
		// half turn, so it faces the other way from the right one. The portrait and label are
		// added to left, outside this flipped group, so they stay upright.
		group.setScale(-1);
		left = new Group();
		left.setSize(group.getWidth(), group.getHeight());
		left.addActor(group);
		Group leftHead = new Group();
		// The portrait frame is 10 smaller than the bubble height and sits 5 up, so it is centred
		// vertically. The icon inside is inset 4 on every side, so the "18" frame image drawn over
		// it shows as a border.
		leftHead.setSize(group.getHeight()-10, group.getHeight()-10);
		leftHead.setPosition(0, 5);
		left.addActor(leftHead);
		leftImage = new Image(skinFactory.getDrawable("h001"));
		leftImage.setSize(leftHead.getWidth()-8, leftHead.getHeight()-8);
		leftImage.setPosition(4, 4);
		leftHead.addActor(leftImage);
		Image head = new Image(LoadingScreen.homeRes.res.findRegion("18"));
		head.setSize(leftHead.getWidth(), leftHead.getHeight());
		leftHead.addActor(head);
		
		leftLabel = new PrintLabel("");
		leftLabel.setWrap(true);
		leftLabel.setSize(500, leftHead.getHeight()-5);
		leftLabel.setPosition(leftHead.getRight()+5, 0);
		leftLabel.setAlignment(10);//top-left
		leftLabel.setFontScale(.8f);
		left.addActor(leftLabel);
		
		// With the 540 panel height, the left bubble's top sits 50 below the panel top, 30 in from
		// the left.
		left.setPosition(30, getHeight()-left.getHeight()-50);
		addActor(left);
		
		right = new Group();
		Image image2 = new Image(drawable);
		image2.setWidth(600);
		right.setWidth(600);
		right.setHeight(image.getHeight());
		right.addActor(image2);
		
		rightLabel = new PrintLabel("");
		rightLabel.setWrap(true);
		rightLabel.setSize(500, leftHead.getHeight()-5);
		rightLabel.setPosition(70, 0);
		rightLabel.setAlignment(10);//top-left
		rightLabel.setFontScale(.8f);
		Group rightHead = new Group();
		rightHead.setSize(group.getHeight()-10, group.getHeight()-10);
		// The right portrait sits at the bubble's right end, so the label starts near the left
		// edge, at 70.
		rightHead.setPosition(right.getWidth()-rightHead.getWidth(), 5);
		right.addActor(rightHead);
		rightImage = new Image(skinFactory.getDrawable("h001"));
		rightImage.setSize(rightHead.getWidth()-8, rightHead.getHeight()-8);
		rightImage.setPosition(4, 4);
		rightHead.addActor(rightImage);
		Image head2 = new Image(LoadingScreen.homeRes.res.findRegion("18"));
		head2.setSize(rightHead.getWidth(), rightHead.getHeight());
		rightHead.addActor(head2);
		right.addActor(rightLabel);
		
		// The right bubble rests 30 from the right edge: 960 - 600 - 30 = 330, at y 100.
		right.setPosition(getWidth()-right.getWidth()-30, 100);
		addActor(right);
		
		left.setVisible(false);
		right.setVisible(false);
	}
	
	/**
	 * Takes the head of msgs, and an empty queue ends the conversation. Lines whose trimmed
	 * speaker is "主角" go to the right bubble, and all others go to the left. Each branch passes
	 * next() as the print-end callback, so the queue is walked one line at a time; the first line
	 * on a side waits for the slide-in.
	 */
	private void next(){
		System.out.println(msgs.size()+"dddddd");
		if(msgs.size()==0){
			System.out.println("ddd");
			showExit();
		}else{
			final String[] msg = msgs.remove(0);
			if(msg[0].trim().equals("主角")){
				String headName = headMap.get(msg[0].trim());
				if(headName==null||headName.equals(rightImageName)){
				}else{
				}
				rightImageName = headName;
				if(!rightin){//如果右边没有出来，则播放进入动画
					showRightIn(new Runnable() {
						public void run() {
							// The flag is set only after the slide-in ends, inside its callback.
							rightin = true;
							sayRight(msg[1], new Runnable() {
								@Override
								public void run() {
									next();
								}
							});
						}
					});
				}else{
					sayRight(msg[1], new Runnable() {
						@Override
						public void run() {
							next();
						}
					});
				}
				
			}else{
				String headName = headMap.get(msg[0].trim());
				if(headName==null||headName.equals(leftImageName)){
				}else{
				}
				leftImageName = headName;
				if(!leftin){//如果左边没有出来，则播放进入动画
					showLeftIn(new Runnable() {
						public void run() {
							leftin = true;
							sayLeft(msg[1], new Runnable() {
								@Override
								public void run() {
									next();
								}
							});
						}
					});
				}else{
					sayLeft(msg[1], new Runnable() {
						@Override
						public void run() {
							next();
						}
					});
				}
			}
		}
	}
	
	/**
	 * Replaces the label text and installs a callback that runs the given runnable when the label
	 * reports onEnd; a null runnable is skipped.
	 */
	private void sayLeft(String msg,final Runnable runnable){
		leftLabel.setText(msg);
		leftLabel.setCallback(new PrintCallback() {
			@Override
			public void onEnd(PrintLabel label) {
				if(runnable!=null)
					runnable.run();
			}
		});
	}
	private void sayRight(String msg,final Runnable runnable){
		rightLabel.setText(msg);
		rightLabel.setCallback(new PrintCallback() {
			@Override
			public void onEnd(PrintLabel label) {
				if(runnable!=null)
					runnable.run();
			}
		});
	}
	/**
	 * Both bubbles wait 1.5 s, then slide fully off screen over 0.5 s. Only the left sequence
	 * carries the final step; since the timings match, that step runs once both bubbles have left.
	 */
	private void showExit(){
		right.addAction(sequence(
				delay(1.5f),
				moveTo(getWidth(), right.getY(),.5f)
				));
		left.addAction(sequence(
				delay(1.5f),
				moveTo(-left.getWidth(), left.getY(),.5f),
				run(new Runnable() {
					@Override
					public void run() {
						// Detaches the whole panel from its parent before the caller's callback
						// runs.
						remove();
						if(runnable!=null)
							runnable.run();
						runnable = null;
					}
				})
				));
	}
	/**
	 * Starts the bubble just past the left edge, slides it to x 30 in 0.5 s, waits 0.5 s, then
	 * runs the callback; y is unchanged.
	 */
	private void showLeftIn(Runnable runnable){
		left.setX(-left.getWidth());
		left.setVisible(true);
		left.addAction(sequence(
				moveTo(30, left.getY(),.5f),
				delay(.5f),
				run(runnable)
				));
	}
	private void showRightIn(Runnable runnable){
		// Starts off the right edge at x 960 and slides to 330.
		right.setX(getWidth());
		right.setVisible(true);
		right.addAction(sequence(
				moveTo(getWidth()-right.getWidth()-30, right.getY(),.5f),
				delay(.5f),
				run(runnable)
				));
	}
	
	/**
	 * Script entries are "speaker:text", separated by ';'. Blank entries are skipped, and an entry
	 * is kept only when split(":") yields exactly two parts, so text containing another ':' drops
	 * the line. Example: "主角:Hi;Ann:Hello" queues two lines and looks up only "Ann" in the
	 * database.
	 */
	public void say(String msgs,final Runnable r){
		runnable = r;
		leftin = false;
		rightin = false;
		// Both bubbles are moved off screen and both labels cleared, so a reused panel starts from
		// the same layout.
		left.setX(-left.getWidth());
		leftLabel.setText("");
		rightLabel.setText("");
		right.setX(getWidth());
		String[] msgArr = msgs.split(";");
		System.out.println(msgArr.length+"--");
		List<String> headList = new ArrayList<String>();
		this.msgs.clear();
		for (String string : msgArr) {
			if(string.trim().length()>0){
				String[] arr = string.split(":");
				if(arr.length==2){
					if(!headList.contains(arr[0].trim())){
						headList.add(arr[0].trim());
					}
					this.msgs.add(arr);
				}
			}
		}
		Database database = SqliteHelper.getDatabase("zekb.db");
		for (String string : headList) {
			if(string.equals("主角")){
				continue;
			}
			// Single quotes in the name are doubled before it goes into the SQL text. Only the
			// first row's iconid is used, and a name with no row gets no map entry.
			JSONArray aray= database.select("select iconid from usericon where name='"+string.replace("'", "''")+"'");
			if(aray.size()>0){
				try {
					String iconid = aray.getJSONObject(0).getString("iconid");
					headMap.put(string, iconid);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		// The "主角" icon id is "t00" followed by the current user's icon id.
		headMap.put("主角", "t00"+Singleton.getIntance().getUserData().getUser_iconid());
		next();
	}
	/**
	 * The left bubble slides in and prints msgLeft; when that ends, the right bubble slides in and
	 * prints msgRight. Both then wait 1.5 s and slide off, and the left sequence removes the
	 * panel. No completion callback is taken. head1 and head2 are skin drawable names applied to
	 * the portraits.
	 */
	public void say(String head1,final String msgLeft,String head2,final String msgRight){
		if(!say){
			say = true;
			//显示头像
			left.setX(-left.getWidth());
			right.setX(getWidth());
			left.setVisible(true);
			right.setVisible(true);
			SkinFactory skinFactory = SkinFactory.getSkinFactory();
			leftImage.setDrawable(skinFactory.getDrawable(head1));
			rightImage.setDrawable(skinFactory.getDrawable(head2));
			left.addAction(sequence(
					moveTo(30, left.getY(),.5f),
					delay(.5f),
					run(new Runnable() {
						@Override
						public void run() {
							leftLabel.setText(msgLeft);
							leftLabel.setCallback(new PrintCallback() {
								
								@Override
								public void onEnd(PrintLabel label) {
									right.addAction(sequence(
											moveTo(getWidth()-right.getWidth()-30, right.getY(),.5f),
											delay(.5f),
											Actions.run(new Runnable() {
												@Override
												public void run() {
													rightLabel.setText(msgRight);
													rightLabel.setCallback(new PrintCallback() {
														@Override
														public void onEnd(PrintLabel label) {
															right.addAction(sequence(
																	delay(1.5f),
																	moveTo(getWidth(), right.getY(),.5f)
																	));
															left.addAction(sequence(
																	delay(1.5f),
																	moveTo(-left.getWidth(), left.getY(),.5f),
																	Actions.run(new Runnable() {
																		@Override
																		public void run() {
																			remove();
																		}
																	})
																	));
														}
													});
												}
											})
											));
								}
							});
						}
					})
					));
			
		}
	}
}
