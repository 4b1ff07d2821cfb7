/*
 * Serves the friend tables through content URIs. The first path segment of each URI is used as the
 * table name. query, insert, update and delete pass their arguments straight to that table in the
 * DatabaseHelper database.
 */
package com.solrano.friendlib.cache;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

/**
 * 好友数据的 ContentProvider：DBFriend 各表的 CONTENT_URI（content://AUTHORITY/表名）
 * 落在 DatabaseHelper 的同名表上；insert 返回 content://AUTHORITY/表名/行号。
 * 清单中的 authorities 须与 DBFriend.AUTHORITY 一致。
 */
public class FriendProvider extends ContentProvider {
	private DatabaseHelper mHelper;

	@Override
	public boolean onCreate() {
		mHelper = new DatabaseHelper(getContext());
		return true;
	}

	@Override
	public String getType(Uri uri) {
		return DBFriend.CONTENT_TYPE + table(uri);
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {
		return mHelper.getReadableDatabase().query(table(uri), projection,
				selection, selectionArgs, null, null, sortOrder);
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		long id = mHelper.getWritableDatabase().insert(table(uri), null, values);
		// SQLiteDatabase.insert gives -1 on failure, and that becomes null. Otherwise the new row
		// id is appended to the URI, e.g. row 7 in table friend gives .../friend/7.
		return id < 0 ? null : ContentUris.withAppendedId(uri, id);
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection,
			String[] selectionArgs) {
		return mHelper.getWritableDatabase().update(table(uri), values,
				selection, selectionArgs);
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return mHelper.getWritableDatabase().delete(table(uri), selection,
				selectionArgs);
	}

	/**
	 * Only segment 0 counts, so .../friend/7 still names table friend and the 7 is ignored. A URI
	 * with no path segments throws here.
	 */
	private static String table(Uri uri) {
		return uri.getPathSegments().get(0);
	}
}
