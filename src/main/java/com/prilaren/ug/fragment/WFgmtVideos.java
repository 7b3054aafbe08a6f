/*
 * Lists the current user's videos from the server, one page at a time, in a pull-to-refresh list.
 * A header pull resets `page` to 1 and reloads, and a footer pull asks for the next page.
 * `loadVideos` replaces `videoList` on page 1 and appends to it on later pages, and `VideoAdapter`
 * reads that list for its rows. Each row opens its video URL in an external player, or asks for
 * confirmation before `deleteVideo` removes it on the server and then triggers a header refresh. A
 * refresh also starts when the fragment becomes the visible page or resumes while visible.
 */
package com.prilaren.ug.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.prilaren.ug.R;
import com.prilaren.ug.activity.WActSendMsg;
import com.prilaren.ug.api.ApiUrls;
import com.prilaren.ug.db.WillingOXApp;
import com.prilaren.ug.models.VideoData;
import com.prilaren.ug.net.HttpTask;
import com.prilaren.ug.net.ResponseParser3;
import com.prilaren.ug.views.PullToRefreshView;
import com.prilaren.ug.views.RoundImageView;

import java.util.ArrayList;
import java.util.LinkedList;

import org.apache.http.Header;
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WFgmtVideos extends BaseFgmt implements PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener {

	private Button backButton, rightButton;
	private TextView titleView;

	private PullToRefreshView pullRefreshView;
	private ListView listView;
	private VideoAdapter adapter;

	/**
	 * Last visibility hint received, so that `onResume` refreshes only when this fragment is the
	 * page being shown.
	 */
	private boolean userVisible = false;

	/**
	 * Backing list read directly by `VideoAdapter`; it is created in `initViews46` before the
	 * adapter is attached, because `getCount` reads it.
	 */
	private LinkedList<VideoData> videoList;

	/**
	 * One-based page number sent as `sPage`. It is incremented on a footer pull and reset on a
	 * header pull. It is stepped back when a next-page request fails or cannot be sent, so the
	 * next footer pull asks for the same page again.
	 */
	private int page;
	/**
	 * Delete confirmation currently on screen, kept so that an older one can be dismissed before a
	 * new one is shown.
	 */
	private android.app.AlertDialog aD = null;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.act_gmsg_list, null);
		initViews46(view);
		return view;
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		// The hint can arrive before `onCreateView`, while `pullRefreshView` is still null; the
		// refresh then waits for `onResume`, which checks `userVisible`.
		super.setUserVisibleHint(isVisibleToUser);
		this.userVisible = isVisibleToUser;
		if (isVisibleToUser && pullRefreshView != null)
			pullRefreshView.headerRefreshing();
	}

	@Override
	public void onResume() {
		if (pullRefreshView != null && userVisible) {
			pullRefreshView.headerRefreshing();
		}
		super.onResume();
	}

	private void initViews46(View view) {
		// A recreated view starts again from the first page.
		page = 1;
		backButton = (Button) view.findViewById(R.id.title_btn_left);
		rightButton = (Button) view.findViewById(R.id.title_btn_right);

		titleView = (TextView) view.findViewById(R.id.title_tv_text);
		titleView.setText("视频");

		backButton.setVisibility(View.VISIBLE);
		backButton.setOnClickListener(clickListener);

		rightButton.setVisibility(View.VISIBLE);
		rightButton.setOnClickListener(clickListener);
		rightButton.setBackgroundResource(R.drawable.btn_upvideo);

		listView = (ListView) view.findViewById(R.id.gmsg_listview);
		pullRefreshView = (PullToRefreshView) view
				.findViewById(R.id.msg_pull_refresh_view);
		pullRefreshView.setOnHeaderRefreshListener(this);
		pullRefreshView.setOnFooterRefreshListener(this);

		// Rows are kept in a fresh list each time the view is built; filling it is left to the
		// refresh that follows.
		videoList = new LinkedList<VideoData>();
		adapter = new VideoAdapter(getActivity());
		listView.setAdapter(adapter);
	}

	private View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.title_btn_left:
				finishWithAnim();
				break;

			case R.id.title_btn_right:
				Intent intent = new Intent(getActivity(), WActSendMsg.class);
				// Opens the compose screen with fixed `jumpCode` and `title` extras.
				intent.putExtra("jumpCode", 6);
				intent.putExtra("title", "发视频");
				startActivityWithAnim(intent);
				break;

			default:
				break;
			}
		}
	};

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		page = 1;
		loadVideos();
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// Asks for the following page; the results are appended, not swapped in.
		page++;
		loadVideos();
	}

	/**
	 * Shows a toast and sends nothing when the network is down, and finishes the matching
	 * refresh indicator on that path.
	 */
	public void loadVideos() {
		// `page == 1` tells which indicator is running. On the footer path, `page--` undoes the
		// increment from `onFooterRefresh`. For example, with page 3 shown, a footer pull makes it
		// 4, and with no network it returns to 3.
		if (!ResponseParser3.isNetworkAvailable(getActivity())) {
			if (page == 1) {
				pullRefreshView.onHeaderRefreshComplete();
			} else {
				pullRefreshView.onFooterRefreshComplete();
				page--;
			}
			Toast.makeText(getActivity(), "无网络,请检查网络是否打开!",
					Toast.LENGTH_SHORT).show();
			return;
		}

		// Request body sent to the list endpoint; `sPage` carries the current page as a decimal
		// string.
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("userid", WillingOXApp.currentUser.userid));
		params.add(new BasicNameValuePair("type", "1"));
		params.add(new BasicNameValuePair("sPage", "" + page));

		new HttpTask(ApiUrls.baseUrl + "mobileAp/getZoneLogList.shtml", params,
				new HttpTask.ResultListener() {

					@Override
					public void onSuccess(Header[] headers, String response) {
						// The indicator is closed before parsing, so it stops even when the body
						// turns out to be malformed.
						if (page == 1) {
							pullRefreshView.onHeaderRefreshComplete();
						} else {
							pullRefreshView.onFooterRefreshComplete();
						}
						try {
							JSONObject jsonObject = new JSONObject(response);
							int resultCode = jsonObject.getInt("resultcode");
							// A non-zero `resultcode` only shows the message mapped for that code,
							// and the list is left untouched.
							if (resultCode != 0) {
								Toast.makeText(getActivity(),
										HttpTask.getErrorMessage(resultCode),
										Toast.LENGTH_SHORT).show();
							} else {
								JSONArray jsonArray = jsonObject
										.getJSONArray("list");
								// An empty page leaves the rows already shown in place. This holds
								// on a header refresh too, which then keeps the old rows.
								if (jsonArray.length() == 0) {
									Toast.makeText(getActivity(), "没有数据了~!",
											Toast.LENGTH_SHORT).show();
								} else {
									// Clearing only for page 1 makes a header refresh replace the
									// rows and a footer refresh add to them. For example, 10 rows
									// plus a page-2 response of 10 gives 20.
									if (page == 1) {
										videoList.clear();
									}
									ResponseParser3 mParser = new ResponseParser3();
									ArrayList<VideoData> tempList = mParser
											.parseVideos(jsonArray);
									videoList.addAll(tempList);
									adapter.notifyDataSetChanged();
								}
							}
						} catch (JSONException e) {
							// Bad JSON or a missing key is only logged; no message is shown and
							// the list stays as it was.
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(String failure) {
						// Same indicator handling as the no-network path in `loadVideos`,
						// including stepping `page` back after a failed footer load.
						if (page == 1) {
							pullRefreshView.onHeaderRefreshComplete();
						} else {
							pullRefreshView.onFooterRefreshComplete();
							page--;
						}
						Toast.makeText(getActivity(), failure,
								Toast.LENGTH_SHORT).show();
					}
				});
	}

	/**
	 * Deletes one entry on the server. `position` is the adapter index captured when the delete
	 * button was tapped. The wait dialog from `BaseFgmt` is dismissed in both callbacks.
	 */
	private void deleteVideo(final String videoID, final int position) {
		if (!ResponseParser3.isNetworkAvailable(getActivity())) {
			Toast.makeText(getActivity(), "无网络,请检查网络是否打开!",
					Toast.LENGTH_SHORT).show();
			return;
		}

		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("userid", WillingOXApp.currentUser.userid));
		params.add(new BasicNameValuePair("logid", videoID));

		showWaitDialog(getActivity(), "正在删除视频...");
		new HttpTask(ApiUrls.baseUrl + "mobileAp/delZoneLog.shtml", params,
				new HttpTask.ResultListener() {

					@Override
					public void onSuccess(Header[] headers, String response) {
						waitDialog.dismiss();
						try {
							JSONObject jsonObject = new JSONObject(response);
							int resultCode = jsonObject.getInt("resultcode");
							if (resultCode != 0) {
								Toast.makeText(getActivity(),
										HttpTask.getErrorMessage(resultCode),
										Toast.LENGTH_SHORT).show();
							} else {
								// The success message is the text `HttpTask` maps to code 0.
								Toast.makeText(getActivity(),HttpTask.getErrorMessage(0), Toast.LENGTH_SHORT)
										.show();
								// The row is removed locally first, then a header refresh reloads
								// page 1 from the server.
								videoList.remove(position);
								adapter.notifyDataSetChanged();
								pullRefreshView.headerRefreshing();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(String failure) {
						waitDialog.dismiss();
						Toast.makeText(getActivity(), failure,
								Toast.LENGTH_SHORT).show();
					}
				});
	}

	private void confirmDelete(final String videoID, final int position) {
		// Built anew each time so that the buttons act on the tapped item
		if (aD != null) {
			aD.dismiss();
		}
		aD = new android.app.AlertDialog.Builder(getActivity())
				.setTitle("确认删除？").setMessage("确认删除之后将从动态中删除！")
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						deleteVideo(videoID, position);
					}
				}).setNegativeButton("取消", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Cancel clears `aD`. Confirm leaves it set, so it is dismissed when the
						// next confirmation is built.
						aD.dismiss();
						aD = null;
					}
				}).show();
	}

	/**
	 * Row adapter over `videoList`. `getCount` follows the list's size, and rows are bound
	 * straight from it by position.
	 */
	private class VideoAdapter extends BaseAdapter {

		private LayoutInflater layoutInflater;
		private Context context;

		public VideoAdapter(Context context) {
			this.layoutInflater = LayoutInflater.from(context);
			this.context = context;
		}

		@Override
		public int getCount() {
			return videoList.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			ViewHolder holder;
			// View-holder pattern: the looked-up child views are stored in the tag, so recycled
			// rows skip `findViewById`.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = layoutInflater.inflate(
						R.layout.fgmt_bjkj_videolist_item, null);
				holder.headImage = (RoundImageView) convertView
						.findViewById(R.id.gmsg_item_headimg);
				holder.thumbView = (ImageView) convertView
						.findViewById(R.id.gmsg_item_imglay);
				holder.titleText = (TextView) convertView
						.findViewById(R.id.gmsg_item_title);
				holder.senderText = (TextView) convertView
						.findViewById(R.id.gmsg_itemsender);
				holder.dateText = (TextView) convertView
						.findViewById(R.id.gmsg_item_date);
				holder.deleteButton = (Button) convertView
						.findViewById(R.id.video_btn_del);

				convertView.setTag(holder);
			}

			holder = (ViewHolder) convertView.getTag();
			holder.headImage.shapeType = 2;
			ImageLoader.getInstance().displayImage(videoList.get(position).userAvatar,
					holder.headImage, WillingOXApp.displayOptions);
			holder.titleText.setText(videoList.get(position).msgTitle);
			// Listeners are set again on every bind so that a recycled row captures its current
			// `position`, not the one it was first built for.
			holder.thumbView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (videoList.get(position).videoUrl == null) {
						Toast.makeText(getActivity(), "视频地址错误!",
								Toast.LENGTH_SHORT).show();
					} else {
						Uri url = Uri.parse(videoList.get(position).videoUrl);
						Intent mIntent = new Intent(Intent.ACTION_VIEW, url);
						mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						mIntent.setType("video/*");
						mIntent.setDataAndType(url, "video/*");
						startActivity(mIntent);
					}
				}
			});
			holder.senderText.setText(videoList.get(position).sender);
			holder.dateText.setText(videoList.get(position).Date);
			holder.deleteButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The entry's `msgID` is what `deleteVideo` sends as `logid`.
					confirmDelete(videoList.get(position).msgID, position);
				}
			});
			return convertView;
		}

		class ViewHolder {
			RoundImageView headImage;
			ImageView thumbView;
			TextView titleText, senderText, dateText;
			Button deleteButton;
		}
	}
}
