/*
 * Shows the current user's photo albums in a pull-to-refresh list and reloads them from the
 * getAlbumList endpoint whenever the header refresh fires. That happens on becoming visible, on
 * resume while visible, after an upload succeeds and after an album is deleted. Each row's add
 * button stores the album id in currentAlbumId and opens a camera/gallery chooser. The result
 * arrives in onActivityResult, ImageProcessTask compresses it off the main thread into photoPath
 * under photoFileName, and the copy is then uploaded to that album. Deleting an album or a single
 * photo asks for confirmation first, and a successful reply removes the item from the in-memory
 * albums list.
 */
package com.prilaren.ug.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.prilaren.ug.R;
import com.prilaren.ug.net.HttpTask;
import com.prilaren.ug.net.ResponseParser3;
import com.prilaren.ug.activity.WActGrageAndClass;
import com.prilaren.ug.activity.WActImgDetail;
import com.prilaren.ug.adapters.ImageListAdapter;
import com.prilaren.ug.api.ApiUrls;
import com.prilaren.ug.db.WillingOXApp;
import com.prilaren.ug.models.ImageData;
import com.prilaren.ug.models.PhotoAlbumData;
import com.prilaren.ug.models.UpFormFiles;
import com.prilaren.ug.utils.ImageUtils;
import com.prilaren.ug.views.HorizontalListView;
import com.prilaren.ug.views.PullToRefreshView;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.Header;
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WFgmtPhotoAlbum extends BaseFgmt implements PullToRefreshView.OnHeaderRefreshListener {

	private PullToRefreshView refreshView;
	private ListView listView;

	/**
	 * File name under WillingOXApp.photoPath, set to the current millisecond timestamp plus .jpg
	 * before a capture or after a pick. It is then used as the compression target and as the
	 * uploaded file's name.
	 */
	private String photoFileName = "";

	private AlbumAdapter albumAdapter;
	/**
	 * Built lazily on first use and reused for every later add-photo tap.
	 */
	private AlertDialog chooserDialog;

	/**
	 * Albums backing the list. A successful load replaces the whole list and deletions edit it in
	 * place; the adapter reads this field by position on every call.
	 */
	private ArrayList<PhotoAlbumData> albums;
	/**
	 * Album id of the row whose add button was tapped last; the upload that follows compression
	 * sends the image to this album.
	 */
	private String currentAlbumId = "";
	private static final int PICK_REQUEST_CODE = 100;
	private static final int CAMERA_REQUEST_CODE = 101;

	private Button btnLeft;
	private Button btnRight;
	private TextView titleText;

	/**
	 * Kept so that onResume refreshes only while the fragment is the visible page.
	 */
	private boolean visibleToUser = false;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.act_gmsg_list, null);
		initViews(v);
		return v;
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		this.visibleToUser = isVisibleToUser;
		// The hint can arrive before onCreateView, when refreshView is still null; in that case
		// the flag is recorded and onResume does the refresh later.
		if (visibleToUser && refreshView != null) {
			refreshView.headerRefreshing();
		}
	}

	@Override
	public void onResume() {
		if (refreshView != null && visibleToUser) {
			refreshView.headerRefreshing();
		}
		super.onResume();
	}

	/**
	 * Binds the title bar and the list. The right-hand create-album button is shown and wired only
	 * for usertype 1. albums is created empty before the adapter is attached, so getCount returns
	 * 0 until the first load.
	 */
	public void initViews(View v) {
		btnLeft = (Button) v.findViewById(R.id.title_btn_left);
		btnRight = (Button) v.findViewById(R.id.title_btn_right);
		titleText = (TextView) v.findViewById(R.id.title_tv_text);
		titleText.setText("相册");
		btnLeft.setVisibility(View.VISIBLE);
		btnLeft.setOnClickListener(clickListener);
		if (WillingOXApp.currentUser.usertype == 1) {
			btnRight.setVisibility(View.VISIBLE);
			btnRight.setOnClickListener(clickListener);
			btnRight.setBackgroundResource(R.drawable.btn_chjxc);
		}
		listView = (ListView) v.findViewById(R.id.gmsg_listview);
		refreshView = (PullToRefreshView) v
				.findViewById(R.id.msg_pull_refresh_view);
		refreshView.setOnHeaderRefreshListener(this);
		// Only the header refresh is used; this list has no load-more paging.
		refreshView.setEnablePullLoadMoreDataStatus(false);
		albums = new ArrayList<PhotoAlbumData>();
		albumAdapter = new AlbumAdapter(getActivity());
		listView.setAdapter(albumAdapter);
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		loadAlbumList();
	}

	/**
	 * Item 0 launches the camera and item 1 the gallery picker; each reports back to
	 * onActivityResult under its own request code.
	 */
	private void showPhotoDialog() {
		if (chooserDialog == null) {
			chooserDialog = new AlertDialog.Builder(getActivity())
					.setItems(new String[] { "相机", "相册" },
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									if (which == 0) {
										Intent intent = new Intent(
												"android.media.action.IMAGE_CAPTURE");
										// EXTRA_OUTPUT is set only when external storage is
										// mounted. Otherwise the camera starts without it and
										// photoFileName keeps its previous value.
										if (Environment
												.getExternalStorageState()
												.equals(Environment.MEDIA_MOUNTED)) {
											photoFileName = "";
											photoFileName = new Date().getTime()
													+ ".jpg";
											intent.putExtra(
													MediaStore.EXTRA_OUTPUT,
													Uri.fromFile(new File(
															WillingOXApp.photoPath,
															photoFileName)));
										}
										startActivityForResult(intent,
												CAMERA_REQUEST_CODE);
									} else {
										Intent intent = new Intent();
										intent.setAction(Intent.ACTION_PICK);
										intent.setType("image/*");
										startActivityForResult(intent,
												PICK_REQUEST_CODE);
									}
								}
							}).create();
		}
		// Guards against a second show while the reused dialog is already on screen.
		if (!chooserDialog.isShowing()) {
			chooserDialog.show();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Turns a gallery pick into a filesystem path by reading the MediaStore DATA column of the
		// returned Uri.
		if (PICK_REQUEST_CODE == requestCode
				&& resultCode == Activity.RESULT_OK) {
			try {
				Uri uri = data.getData();
				String[] proj = { MediaStore.Images.Media.DATA };
				Cursor cursor = getActivity().getContentResolver().query(
						uri, proj, null, null, null);
				cursor.moveToFirst();
				String path = cursor.getString(cursor
						.getColumnIndex(proj[0]));
				cursor.close();
				photoFileName = "";
				// A picked image gets a fresh millisecond-timestamp name, so its compressed copy
				// lands in photoPath without touching the source file.
				photoFileName = new Date().getTime() + ".jpg";
				new ImageProcessTask().execute(path);
			} catch (Exception e) {
				Uri uri = data.getData();
				String path = uri.getPath();
				photoFileName = new Date().getTime() + ".jpg";
				new ImageProcessTask().execute(path);
				e.printStackTrace();
			}
		}
		if (CAMERA_REQUEST_CODE == requestCode
				&& resultCode == Activity.RESULT_OK) {
			// In the camera case the compression reads and writes the same file, photoPath plus
			// photoFileName, because the capture was already saved under that name when the intent
			// was built.
			new ImageProcessTask().execute(WillingOXApp.photoPath + photoFileName);
		}
		// Runs for every request code, so results this fragment does not handle still reach the
		// base class.
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Posts userid to getAlbumList. When resultcode is 0 and the list array is non-empty, the
	 * parsed albums replace the current list. An empty array only shows a toast and leaves the
	 * previous albums on screen.
	 */
	private void loadAlbumList() {
		if (!ResponseParser3.isNetworkAvailable(getActivity())) {
			Toast.makeText(getActivity(), "无网络,请检查网络是否打开!", Toast.LENGTH_SHORT)
					.show();
			return;
		}
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("userid", WillingOXApp.currentUser.userid));
		new HttpTask(ApiUrls.baseUrl + "mobileAp/getAlbumList.shtml", params,
				new HttpTask.ResultListener() {
					@Override
					public void onSuccess(Header[] heads, String content) {
						// Ends the refresh animation before parsing, so it stops even when the
						// reply is an error code or an empty list.
						refreshView.onHeaderRefreshComplete();
						try {
							JSONObject object = new JSONObject(content);
							int err = object.getInt("resultcode");
							if (err != 0) {
								Toast.makeText(getActivity(),
										HttpTask.getErrorMessage(err),
										Toast.LENGTH_SHORT).show();
							} else {
								JSONArray arr = object.getJSONArray("list");
								if (arr.length() == 0) {
									Toast.makeText(getActivity(),
											"没有数据了~!", Toast.LENGTH_SHORT)
											.show();
									return;
								}
								// A new list object replaces albums; the adapter reads the field
								// itself rather than holding the old list, so notifyDataSetChanged
								// is enough to show it.
								albums = new ResponseParser3()
										.parsePhotoAlbums(arr);
								albumAdapter.notifyDataSetChanged();
							}
						} catch (JSONException e) {
							refreshView.onHeaderRefreshComplete();
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(String error) {
						refreshView.onHeaderRefreshComplete();
						Toast.makeText(getActivity(), error, Toast.LENGTH_SHORT)
								.show();
					}
				});
	}

	/**
	 * Sends the file at filePath as multipart field photo, named photoFileName, along with userid
	 * and albumid. On success it triggers a header refresh, so the new photo appears only once the
	 * list reloads.
	 */
	private void uploadPhoto(String albumid, String filePath) {
		if (!ResponseParser3.isNetworkAvailable(getActivity())) {
			Toast.makeText(getActivity(), "无网络,请检查网络是否打开!", Toast.LENGTH_SHORT)
					.show();
			return;
		}
		// waitDialog comes from BaseFgmt; both callbacks below dismiss it.
		showWaitDialog(getActivity(), "正在上传图片...");
		Map<String, String> params = new HashMap<String, String>();
		params.put("userid", WillingOXApp.currentUser.userid);
		params.put("albumid", albumid);
		UpFormFiles ufile = new UpFormFiles(photoFileName, new File(filePath),
				"photo", "image/*");
		ArrayList<UpFormFiles> files = new ArrayList<UpFormFiles>();
		files.add(ufile);
		new HttpTask(ApiUrls.baseUrl + "mobileAp/addAlbumPhoto.shtml", params, files,
				new HttpTask.ResultListener() {
					@Override
					public void onSuccess(Header[] heads, String content) {
						waitDialog.dismiss();
						try {
							int err = new JSONObject(content).getInt("resultcode");
							if (err != 0) {
								Toast.makeText(getActivity(),
										HttpTask.getErrorMessage(err),
										Toast.LENGTH_SHORT).show();
							} else {
								refreshView.headerRefreshing();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(String error) {
						waitDialog.dismiss();
						Toast.makeText(getActivity(), error, Toast.LENGTH_SHORT)
								.show();
					}
				});
	}

	/**
	 * Reads the album id from msgID at position when the call starts. On success it removes that
	 * row locally for immediate feedback, then reloads the whole list from the server.
	 */
	private void deleteAlbum(final int position) {
		if (!ResponseParser3.isNetworkAvailable(getActivity())) {
			Toast.makeText(getActivity(), "无网络,请检查网络是否打开!", Toast.LENGTH_SHORT)
					.show();
			return;
		}
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("userid", WillingOXApp.currentUser.userid));
		// position must still index the same album as when the confirmation was requested, because
		// it is resolved against the current albums list.
		String relateid = albums.get(position).msgID;
		params.add(new BasicNameValuePair("albumid", relateid));
		showWaitDialog(getActivity(), "正在删除相册...");
		new HttpTask(ApiUrls.baseUrl + "mobileAp/delAlbum.shtml", params,
				new HttpTask.ResultListener() {
					@Override
					public void onSuccess(Header[] heads, String content) {
						waitDialog.dismiss();
						try {
							int err = new JSONObject(content).getInt("resultcode");
							if (err != 0) {
								Toast.makeText(getActivity(),
										HttpTask.getErrorMessage(err),
										Toast.LENGTH_SHORT).show();
							} else {
								albums.remove(position);
								albumAdapter.notifyDataSetChanged();
								refreshView.headerRefreshing();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(String error) {
						waitDialog.dismiss();
						Toast.makeText(getActivity(), error, Toast.LENGTH_SHORT)
								.show();
					}
				});
	}

	/**
	 * Looks up the photo id by album position and photo index and posts it to delAlbumPhoto. On
	 * success the entry is removed from that album's imgListUrl, which is the list the strip's
	 * ImageListAdapter was created with.
	 */
	private void deletePhoto(final int albumPosition, final int photoPosition,
			final ImageListAdapter adapter) {
		if (!ResponseParser3.isNetworkAvailable(getActivity())) {
			Toast.makeText(getActivity(), "无网络,请检查网络是否打开!", Toast.LENGTH_SHORT)
					.show();
			return;
		}
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("userid", WillingOXApp.currentUser.userid));
		String photoid = albums.get(albumPosition).imgListUrl.get(photoPosition).photoid;
		params.add(new BasicNameValuePair("photoid", photoid));
		showWaitDialog(getActivity(), "正在删除相片...");
		new HttpTask(ApiUrls.baseUrl + "mobileAp/delAlbumPhoto.shtml", params,
				new HttpTask.ResultListener() {
					@Override
					public void onSuccess(Header[] heads, String content) {
						waitDialog.dismiss();
						try {
							int err = new JSONObject(content).getInt("resultcode");
							if (err != 0) {
								Toast.makeText(getActivity(),
										HttpTask.getErrorMessage(err),
										Toast.LENGTH_SHORT).show();
								// An error reply still switches the strip out of delete mode, so
								// it returns to its normal tap-to-view behaviour.
								adapter.deletable = false;
								adapter.notifyDataSetChanged();
							} else {
								albums.get(albumPosition).imgListUrl.remove(photoPosition);
								adapter.deletable = false;
								adapter.notifyDataSetChanged();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(String error) {
						waitDialog.dismiss();
						Toast.makeText(getActivity(), error, Toast.LENGTH_SHORT)
								.show();
					}
				});
	}

	/**
	 * The left title button closes the screen. The right one, shown only for usertype 1, opens
	 * WActGrageAndClass with jumpCode 1 to create an album.
	 */
	private View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.title_btn_left:
					finishWithAnim();
					break;
				case R.id.title_btn_right:
					Intent intent = new Intent(getActivity(), WActGrageAndClass.class);
					intent.putExtra("title", "创建相册");
					intent.putExtra("jumpCode", 1);
					startActivityWithAnim(intent);
					break;
				default:
					break;
			}
		}
	};

	/**
	 * Shared by the album and photo confirmations. Confirm, cancel and the negative button each
	 * set it back to null, so the next request builds a fresh dialog bound to its own positions.
	 */
	private AlertDialog confirmDialog = null;

	/**
	 * Asks before deleting photoPosition from album albumPosition. Only the positive button calls
	 * deletePhoto; the adapter is passed along so the strip can leave delete mode afterwards.
	 */
	private void confirmDeletePhoto(final int albumPosition, final int photoPosition,
								   final ImageListAdapter adapter) {
		if (confirmDialog == null) {
			confirmDialog = new AlertDialog.Builder(getActivity())
					.setTitle("确认删除？")
					.setMessage("确认删除之后将从动态中删除！")
					.setPositiveButton("确定",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(
										DialogInterface dialog,
										int which) {
									// The field is cleared before the network call, so the next
									// confirmation builds a new dialog instead of reshowing this
									// one.
									confirmDialog = null;
									deletePhoto(albumPosition, photoPosition,adapter);
								}
							})
					.setOnCancelListener(
							new DialogInterface.OnCancelListener() {
								@Override
								public void onCancel(DialogInterface dialog) {
									confirmDialog = null;
								}
							})
					.setNegativeButton("取消",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(
										DialogInterface dialog,
										int which) {
									confirmDialog.dismiss();
									confirmDialog = null;
								}
							}).show();
		} else {
			confirmDialog.show();
		}
	}

	/**
	 * Same confirmation flow as for a photo, but the positive button calls deleteAlbum with the
	 * row position.
	 */
	private void confirmDeleteAlbum(final int position) {
		if (confirmDialog == null) {
			confirmDialog = new AlertDialog.Builder(getActivity())
					.setTitle("确认删除？")
					.setMessage("确认删除之后将从动态中删除！")
					.setPositiveButton("确定",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(
										DialogInterface dialog,
										int which) {
									confirmDialog = null;
									deleteAlbum(position);
								}
							})
					.setOnCancelListener(
							new DialogInterface.OnCancelListener() {
								@Override
								public void onCancel(DialogInterface dialog) {
									confirmDialog = null;
								}
							})
					.setNegativeButton("取消",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(
										DialogInterface dialog,
										int which) {
									confirmDialog.dismiss();
									confirmDialog = null;
								}
							}).show();
		} else {
			confirmDialog.show();
		}
	}

	/**
	 * Shows the wait dialog on the main thread, compresses the source image on a background
	 * thread, then dismisses the dialog and uploads the result back on the main thread.
	 */
	class ImageProcessTask extends AsyncTask<String, Void, Boolean> {

		@Override
		protected void onPreExecute() {
			showWaitDialog(getActivity(), "正在处理...");
			super.onPreExecute();
		}

		@Override
		protected Boolean doInBackground(String... params) {
			return compressPhoto(params);
		}

		/**
		 * result is the Boolean returned by ImageUtils.compressFileTo; on false only the dialog is
		 * dismissed and nothing is sent.
		 */
		protected void onCompressed(Boolean result) {
			waitDialog.dismiss();
			// Upload runs only when compression returned true, and it sends the compressed copy in
			// photoPath, never the original path.
			if (result) {
				uploadPhoto(currentAlbumId, WillingOXApp.photoPath
						+ photoFileName);
			}
		}

		@Override
		protected void onPostExecute(Boolean result) {
			onCompressed(result);
			super.onPostExecute(result);
		}

		/**
		 * Only the first argument is used. The target path is built from photoFileName when the
		 * background thread runs, and 720 and 1280 are passed as the target dimensions.
		 */
		protected Boolean compressPhoto(String... path) {
			return ImageUtils.compressFileTo(path[0],
					WillingOXApp.photoPath + photoFileName, 720, 1280);
		}
	}

	/**
	 * Rows are read directly from the fragment's albums list by position; getItem and getItemId
	 * return fixed values and are not used to look items up.
	 */
	private class AlbumAdapter extends BaseAdapter {

		private LayoutInflater inflater;

		public AlbumAdapter(Context context) {
			inflater = LayoutInflater.from(context);
			this.context = context;
		}

		@Override
		public int getCount() {
			return albums.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		private Context context;

		class ViewHolder {
			TextView titleView;
			TextView senderView;
			TextView dateView;
			HorizontalListView photoStrip;
			Button addButton;
			Button deleteButton;
		}

		/**
		 * Builds each row from albums.get(position): the title with the class name in parentheses,
		 * the creator and the date, plus a horizontal photo strip when the album has images.
		 * Listeners are reattached on every call, so a recycled row's buttons act on its current
		 * position.
		 */
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// New row views are inflated once and their child views cached in a ViewHolder on the
			// tag; recycled rows reuse that holder.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = inflater.inflate(R.layout.fgmt_bjkj_photolist_item,
						null);
				holder.photoStrip = (HorizontalListView) convertView
						.findViewById(R.id.gmsg_item_imglay);
				holder.titleView = (TextView) convertView
						.findViewById(R.id.gmsg_item_title);
				holder.senderView = (TextView) convertView
						.findViewById(R.id.gmsg_itemsender);
				holder.dateView = (TextView) convertView
						.findViewById(R.id.gmsg_item_date);
				holder.addButton = (Button) convertView
						.findViewById(R.id.photo_btn_add);
				convertView.setTag(holder);

				holder.deleteButton = (Button) convertView
						.findViewById(R.id.photo_btn_del);
				convertView.setTag(holder);
			}
			holder = (ViewHolder) convertView.getTag();
			holder.titleView.setText(albums.get(position).msgTitle + "("
					+ albums.get(position).className + ")");
			final ArrayList<ImageData> imgList = albums.get(position).imgListUrl;
			// Users of type 0 cannot delete albums, so the delete button is hidden, though its
			// listener is still attached.
			if (WillingOXApp.currentUser.usertype == 0) {
				holder.deleteButton.setVisibility(View.INVISIBLE);
			}
			
			holder.addButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// Records which album the next picked or captured photo belongs to before the
					// chooser opens.
					currentAlbumId = albums.get(position).msgID;
					showPhotoDialog();
				}
			});

			holder.deleteButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					confirmDeleteAlbum(position);
				}
			});

			// A fresh ImageListAdapter is made per bind, so delete mode set on one strip does not
			// carry over to a recycled row.
			if (imgList != null && imgList.size() > 0) {
				holder.photoStrip.setVisibility(View.VISIBLE);
				// 照片墙
				final ImageListAdapter imageAdapter=new ImageListAdapter(context, imgList, 2);
				// Deleting an image from the strip goes through confirmDeletePhoto with this row's
				// album position and the tapped image index.
				imageAdapter.deleteListener=new ImageListAdapter.OnImageDeleteListener() {
					
					@Override
					public boolean onItemDelete(int index) {
						confirmDeletePhoto(position, index, imageAdapter);
						return true;
					}
				};
				holder.photoStrip.setAdapter(imageAdapter);
				// A long press on any image puts the whole strip into delete mode and redraws it.
				holder.photoStrip.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

					@Override
					public boolean onItemLongClick(AdapterView<?> parent,
												   View view, int position1, long id) {

						System.out.println("===setOnItemLongClickListener==");
							imageAdapter.deletable = true;
							imageAdapter.notifyDataSetChanged();
						return true;
					}
				});
				holder.photoStrip.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
											int position2, long id) {
						// While the strip is in delete mode, taps do not open the viewer.
						if (!imageAdapter.deletable) {
							Intent intent = new Intent(
									getActivity(), WActImgDetail.class);
							// The viewer receives the tapped index and the album's full image list
							// so it can page through every photo.
							intent.putExtra("pos", position2);
							intent.putParcelableArrayListExtra("imglist",
									albums.get(position).imgListUrl);
							startActivityWithAnim(intent);
						}
					}

				});
			} else {
				holder.photoStrip.setVisibility(View.GONE);
			}
			holder.senderView.setText("创建者:"
					+ albums.get(position).sender);
			holder.dateView.setText(albums.get(position).Date);
			return convertView;
		}
	}
}
