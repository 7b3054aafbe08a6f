/*
 * Shows one contact taken from app.contactsData: name, phone, avatar and a list of family members
 * built from familys. The header buttons dial the contact, open an SMS composer, or start
 * ChatActivity after storing the contact's name, phone and avatar URL in WillingOXApp.prefs. Each
 * family row has its own SMS and dial buttons bound to that member's phone number. Nothing is
 * fetched here; the shared app state is read at creation and again on each click.
 */
package com.prilaren.ug.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.prilaren.ug.R;
import com.prilaren.ug.chat.ChatActivity;
import com.prilaren.ug.db.WillingOXApp;
import com.prilaren.ug.views.RoundImageView;

/**
 * Everything shown comes from app.contactsData, which must be set and non-null before this
 * activity starts.
 */
public class WActContactsDetail extends BaseActivity {
	private Button backButton;
	private Button rightButton;
	private TextView titleView;
	private RoundImageView headImage;
	private TextView nameView;
	private TextView phoneView;
	private Button sendMsgButton;
	private Button callButton;
	private Button msgButton;
	private ListView relationList;
	private RelationAdapter relationAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.act_contacts_detail);
		initViews();
	}

	private void initViews() {
		backButton = (Button) findViewById(R.id.title_btn_left);
		rightButton = (Button) findViewById(R.id.title_btn_right);
		titleView = (TextView) findViewById(R.id.title_tv_text);

		titleView.setText("联系人详请");
		titleView.setVisibility(View.VISIBLE);
		backButton.setVisibility(View.VISIBLE);
		backButton.setOnClickListener(clickListener);

		headImage = (RoundImageView) findViewById(R.id.contacts_headimg);
		nameView = (TextView) findViewById(R.id.contacts_name);
		phoneView = (TextView) findViewById(R.id.contacts_phonenum);
		sendMsgButton = (Button) findViewById(R.id.contacts_sendmsg);
		callButton = (Button) findViewById(R.id.contacts_call);
		msgButton = (Button) findViewById(R.id.contacts_msg);
		relationList = (ListView) findViewById(R.id.relation_listview);

		// Also requires contactsData.familys to be non-null, because RelationAdapter.getCount
		// reads its size.
		nameView.setText("姓名 : " + app.contactsData.name);
		phoneView.setText("电话 : " + app.contactsData.mobilephone);
		relationAdapter = new RelationAdapter(this);
		relationList.setAdapter(relationAdapter);
		
		headImage.shapeType = 2;
		// The avatar loads asynchronously into the round image using the app-wide avatarOptions.
		com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(app.contactsData.avatarUr,
				headImage, WillingOXApp.avatarOptions);

		sendMsgButton.setOnClickListener(clickListener);
		callButton.setOnClickListener(clickListener);
		msgButton.setOnClickListener(clickListener);
	}

	private View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.title_btn_left:
				finishWithAnim();
				break;
			case R.id.contacts_msg:
				// Compares the contact's ID with the current user's id, so opening a chat with
				// oneself is refused with a toast instead. Both values must be non-null for the
				// comparison.
				if (app.contactsData.ID
						.equals(WillingOXApp.currentUser.userid)) {
					showToast(WActContactsDetail.this, "        不能与自己聊天！       ");
				} else {
					// Each value is written with its own edit and commit, and commit writes
					// synchronously, so all four preferences are stored before ChatActivity
					// starts.
					WillingOXApp.prefs.edit()
							.putString("chatFlag", "0").commit();
					WillingOXApp.prefs
							.edit()
							.putString("contactsName",
									app.contactsData.name)
							.commit();
					WillingOXApp.prefs
							.edit()
							.putString(
									"contactsMobilePhone",
									app.contactsData.mobilephone)
							.commit();
					WillingOXApp.prefs
							.edit()
							.putString(
									"contactsHeadImageUrl",
									app.contactsData.avatarUr)
							.commit();
					Intent intent = new Intent(WActContactsDetail.this,
							ChatActivity.class);
					intent.putExtra(
							"titleName",
							app.contactsData.name);
					// The chat id joins phone and ID with an underscore; for example phone "555"
					// and ID "42" give "555_42".
					intent.putExtra(
							"userId",
							app.contactsData.mobilephone + "_" + app.contactsData.ID);
					intent.putExtra(
							"headImageUrl",
							app.contactsData.avatarUr);
					startActivityWithAnim(intent);
				}
				
				break;
			case R.id.contacts_call:
				// ACTION_DIAL only opens the dialer with the number filled in and places no call
				// itself.
				Intent phoneIntent = new Intent("android.intent.action.DIAL", Uri.parse("tel:"
				+ app.contactsData.mobilephone));
				startActivity(phoneIntent);
				break;
			case R.id.contacts_sendmsg:
				// ACTION_SENDTO with an smsto URI opens a messaging app addressed to the contact,
				// with the text left for the user to write.
				Uri smsUri = Uri.parse("smsto:" + app.contactsData.mobilephone);
				Intent msgIntent = new Intent(Intent.ACTION_SENDTO, smsUri);
				startActivity(msgIntent);
				break;
			}
		}
	};

	class RelationViewHolder {
		TextView relationView;
		TextView phoneView;
		Button sendMsgButton;
		Button callButton;
	}

	private class RelationAdapter extends BaseAdapter {
		private LayoutInflater inflater;

		public RelationAdapter(Context context) {
			inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			// The count is read from the shared familys list on every call, so that list must stay
			// non-null while this screen is shown.
			return app.contactsData.familys.size();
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
		public View getView(int position, View convertView, ViewGroup parent) {
			{
				if (convertView == null) {
					RelationViewHolder holder = new RelationViewHolder();
					convertView = inflater.inflate(
							R.layout.contacts_relation_item, null);
					holder.relationView = (TextView) convertView
							.findViewById(R.id.contact_relation_item_name);
					holder.phoneView = (TextView) convertView
							.findViewById(R.id.contact_relation_item_phone);
					holder.sendMsgButton = (Button) convertView
							.findViewById(R.id.contact_relation_item_sendmsg);
					holder.callButton = (Button) convertView
							.findViewById(R.id.contact_relation_item_call);

					convertView.setTag(holder);
				}

				RelationViewHolder holder = (RelationViewHolder) convertView
						.getTag();

				holder.relationView.setText(app.contactsData.familys
						.get(position).relationship);
				holder.phoneView.setText(app.contactsData.familys
						.get(position).mobliePhone);
				// The number is captured in a final local variable, so each row's listeners use
				// that row's phone. The listeners are set again on every bind, so a reused row
				// never keeps the number of the member it showed before.
				final String familyPhone = app.contactsData.familys
						.get(position).mobliePhone;
				holder.sendMsgButton.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Uri smsUri = Uri.parse("smsto:" + familyPhone);
						Intent msgIntent = new Intent(Intent.ACTION_SENDTO,
								smsUri);
						startActivity(msgIntent);
					}
				});
				holder.callButton.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent phoneIntent = new Intent(
								"android.intent.action.DIAL",
								Uri.parse("tel:" + familyPhone));
						startActivity(phoneIntent);
					}
				});
			}
			return convertView;
		}
	}
}
