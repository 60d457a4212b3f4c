/*
 * Shows discussion topics under two tabs, recommended (user id "0") and mine
 * (MainApplication.userId). Each request goes to InitializeExec.getTalkList with mHandler as the
 * receiver; the handler stores the delivered page in list, hands it to the adapter and hides the
 * progress bar. Scrolling to the end asks for the next page, using the last talk id in list as
 * max. A tab tap resets max and clears the adapter first; tapping a row stores the talk in
 * MainApplication.talk and opens DiscussionGroupLookTopic.
 */
package com.zalsania.main;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.Toast;

import com.zalsania.activity.DiscussionGroupLookTopic;
import com.zalsania.activity.MainApplication;
import com.zalsania.activity.MoreLoginActivity;
import com.zalsania.adapter.DiscussionGroupAdapter;
import com.zalsania.entity.UserTalk;
import com.zalsania.main.base.BaseView;
import com.zalsania.net.execution.InitializeExec;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

/**
 * 讨论组
 */
public class DiscussionGroupView extends BaseView {
	private static final String TAG = DiscussionGroupView.class.getSimpleName();

	private ListView lv;
	private DiscussionGroupAdapter adapter;
	private RadioButton mWoDe, mTuiJian;
	private ProgressBar mProgressBar;

	/**
	 * 0 asks from the start; after a scroll to the end it holds the id of the last talk in the
	 * latest page.
	 */
	private int max = 0;// 最后一条话题的id，默认为0
	/**
	 * Never assigned after this, so every request sends "0" here.
	 */
	private int min = 0;

	/**
	 * Replaced by each GET_TALK_LIST_SUCCESS message; scrolling takes its last talk id as the next cursor.
	 */
	private ArrayList<UserTalk> list = new ArrayList<UserTalk>();

	public DiscussionGroupView(Activity context) {
		super(context);
		onCreate();
	}

	private void onCreate() {
		MobclickAgent.onPageStart(TAG); // 统计页面
		this.setContentView(R.layout.discussion_group);
		initView();
		initData();
		MobclickAgent.onPageEnd(TAG);
	}

	private void initView() {

		lv = (ListView) this.findViewById(R.id.discussion_group_lv);
		mWoDe = (RadioButton) findViewById(R.id.discussion_group_wode);
		mTuiJian = (RadioButton) findViewById(R.id.discussion_group_tuijian);
		mProgressBar = (ProgressBar) findViewById(R.id.discussion_group_pb);
	}

	private void initData() {
		adapter = new DiscussionGroupAdapter(mContext);
		lv.setAdapter(adapter);
		// Shown before each request and hidden only on GET_TALK_LIST_SUCCESS; the handler ignores
		// all other codes.
		mProgressBar.setVisibility(View.VISIBLE);
		// 获取推荐列表
		InitializeExec.getInstance().getTalkList(mHandler, "0", max + "", min+ "");

		mTuiJian.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Resetting the cursor and clearing the adapter makes the tab start again from its
				// first page.
				max = 0;
				adapter.delList();
				mWoDe.setTextColor(Color.BLACK);
				mTuiJian.setTextColor(Color.WHITE);
				mProgressBar.setVisibility(View.VISIBLE);
				InitializeExec.getInstance().getTalkList(mHandler, "0",max + "", min + "");
			}
		});

		mWoDe.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				max = 0;
				adapter.delList();
				mWoDe.setTextColor(Color.WHITE);
				mTuiJian.setTextColor(Color.BLACK);

				// With an empty user id no request is sent and the list just cleared stays empty;
				// the login screen is opened instead.
				if (MainApplication.userId.equals("")) {
					MainApplication.currentView = LeftPanelView.DISCUSSION_GROUP;
					Intent intent = new Intent(mContext, MoreLoginActivity.class);
					startActivity(intent);
				} else {
					mProgressBar.setVisibility(View.VISIBLE);
					InitializeExec.getInstance().getTalkList(mHandler,MainApplication.userId, max + "",min + "");
				}
			}
		});

		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				
				// Each row's tag must be a DiscussionGroupAdapter.ViewHolder whose tvbiaoti tag
				// holds the UserTalk; the talk reaches the next screen through the static
				// MainApplication.talk, and the intent carries only "clothing_calenadr" = 0.
				DiscussionGroupAdapter.ViewHolder tag = (DiscussionGroupAdapter.ViewHolder) view.getTag();
				UserTalk user_talk = (UserTalk) tag.tvbiaoti.getTag();
				MainApplication.talk = user_talk;
				
				Intent intent = new Intent(mContext,DiscussionGroupLookTopic.class);
				intent.putExtra("clothing_calenadr", 0);
				startActivity(intent);
			}
		});

		lv.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Fires only once scrolling has stopped with the last row visible.
				if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
						&& view.getLastVisiblePosition() == view.getCount() - 1) {
					
					// If the latest page was empty, max keeps its old value, so the same cursor is
					// asked again; if a page ended with talk id 120, the next request sends "120".
					if (list.size() > 0) {

						max = list.get(list.size() - 1).getTalkId();

					}
					mProgressBar.setVisibility(View.VISIBLE);
					// The "mine" tab asks for the user's own topics, the recommended tab for everyone's.
					InitializeExec.getInstance().getTalkList(mHandler,mWoDe.isChecked() ? MainApplication.userId : "0", max +"", min +"");
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
			}
		});
	}

	private Handler mHandler = new Handler() {

		public void handleMessage(android.os.Message msg) {
			Bundle data = msg.getData();
			switch (msg.what) {
			case InitializeExec.GET_TALK_LIST_SUCCESS:
				// An empty page still replaces list but leaves the adapter's rows as they were.
				list = data.getParcelableArrayList("user_talk");
				if (list.size() == 0) {
					Toast.makeText(mContext, "已经没有更多的话题!", Toast.LENGTH_SHORT)
							.show();
				} else {
					adapter.setList(list);
					adapter.notifyDataSetChanged();
				}
				mProgressBar.setVisibility(View.GONE);
				break;
			default:
				break;
			}
		};
	};

	@Override
	public void onDestroy() {
	}
}
