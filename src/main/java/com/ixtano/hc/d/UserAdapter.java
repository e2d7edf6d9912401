/*
 * Backs a list of saved user accounts, showing each entry's username in an inflated row. The
 * adapter keeps the list it is given and changes it in place. Tapping a row passes that entry's
 * model to the listener. A row's delete button opens a confirmation dialog. Confirming removes the
 * entry at the row's current position, saves the shortened list through HCUtils, refreshes the
 * view and reports the removed name. When no entries remain, the listener is asked to hide the
 * list.
 */
package com.ixtano.hc.d;

import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import com.ixtano.hc.m.UserModel;
import com.ixtano.hc.u.HCUtils;
import com.ixtano.util.common.SOCommonUtil;

import java.util.List;

public class UserAdapter extends BaseAdapter{

	private OnUserChangeListener mOnUserChangeListener;
	private List<UserModel> mUsers;
	private Context mContext;
	private LayoutInflater layoutInflater;
	
	/**
	 * Callbacks raised by row taps and by a confirmed deletion; hideUserListView is called only
	 * after a deletion empties the list.
	 */
	public interface OnUserChangeListener {
		public void selectAccount(UserModel ume);

		public void deleteUser(String userName);
		
		public void hideUserListView();
	}
	
	public UserAdapter(Context context, List<UserModel> users, OnUserChangeListener listener) {
		mContext = context;
		mOnUserChangeListener = listener;
		mUsers = users;
		Log.e("HCSDK >>>>", "UserAdapter size"+mUsers.size());
		layoutInflater = LayoutInflater.from(context);
	}
	
	/**
	 * 用新的用户列表替换当前列表并刷新
	 */
	public void notifyUserDataChanged(List<UserModel> users) {
		// Empties the held list in place rather than swapping in a new one, so the delete handler
		// keeps editing the same list; a null argument leaves it empty.
		if (mUsers != null && mUsers.size() > 0) {
			mUsers.clear();
		}
		
		if (users != null) {
			mUsers.addAll(users);
		}
		
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mUsers.size();
	}

	@Override
	public Object getItem(int position) {
		return mUsers.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are plain positions, so the id of an entry shifts down by one after any entry above
		// it is deleted.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		UserListHolder holder = null;
		if (convertView == null) {
			convertView = layoutInflater.inflate(SOCommonUtil.getRes4Lay(mContext, "hc_user_listitem"), null);
			holder = new UserListHolder(convertView, position);
			convertView.setTag(holder);
		} else {
			holder = (UserListHolder) convertView.getTag();
		}
		// 复用的行需要更新为当前位置
		holder.mPosition = position;
		final UserModel ue = mUsers.get(position);
		holder.mHcTv_userlist_name.setText(ue.getUsername());
		// A fresh listener is set on each bind so a recycled row selects the entry it now shows.
		convertView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mOnUserChangeListener.selectAccount(ue);
			}
		});
		return convertView;
	}

	public class UserListHolder {
		/**
		 * Rewritten on every bind, so the delete dialog removes the entry the row currently shows,
		 * not the one it was first inflated for.
		 */
		private int mPosition;
		public TextView mHcTv_userlist_name;
		public ImageButton mHcIb_userlist_del;
		
		public UserListHolder(View view, int position) {
			mPosition = position;
			mHcTv_userlist_name = (TextView) view.findViewById(SOCommonUtil.getRes4Id(mContext, "hc_tv_userlist_name"));
			mHcIb_userlist_del = (ImageButton) view.findViewById(SOCommonUtil.getRes4Id(mContext, "hc_ib_userlist_del"));
			mHcIb_userlist_del.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					HCDialog.Builder bulider = new HCDialog.Builder(mContext);
					bulider.setMessage(SOCommonUtil.S(mContext, "hc_is_delete")).setConfirm(SOCommonUtil.S(mContext, "hc_delete"))
					.setCancel(SOCommonUtil.S(mContext, "hc_cancel"));
					bulider.setPositiveButton(new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// The list is shortened and saved before the refresh and the
							// callbacks, so the listener sees the updated list.
							mUsers.remove(mPosition);
							HCUtils.setUserModelList(mContext, mUsers);
							notifyDataSetChanged();
							mOnUserChangeListener.deleteUser(mHcTv_userlist_name.getText().toString());
							// Only a deletion that leaves zero entries asks the listener to hide
							// the list.
							if(mUsers.isEmpty()){
								mOnUserChangeListener.hideUserListView();
							}
							dialog.dismiss();
						}
					});
					bulider.setNegativeButton(new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
					bulider.create().show();
				}
			});
		}
	}
}
