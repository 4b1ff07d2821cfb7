/*
 * Fetches a list of apps from ClientAdo.getAppList and splits it by whether each package name is
 * installed on this device. The check asks PackageManager for the package info: success means
 * installed, and NameNotFoundException means not installed. onPostExecute hands both lists to the
 * listener.
 */
package com.solrano.sqlt.dyzj.task;

import android.app.Activity;
import android.content.pm.PackageManager;

import com.solrano.lexunbbs.ado.ClientAdo;
import com.solrano.lexunbbs.bean.ClientListBean;
import com.solrano.lexunbbs.jsonbean.ClientListJsonBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 推荐的应用, 按包名分成已安装和未安装两组
 */
public class GetSolranoAppTask extends MyBaseTask {

	private List<ClientListBean> installList;
	private List<ClientListBean> uninstallList;
	private GetSolranoAppListener listener;

	public GetSolranoAppTask(Activity act) {
		super(act);
	}

	@Override
	protected void onPostExecute(String _result) {
		super.onPostExecute(_result);
		if (listener != null) {
			listener.onOver(installList, uninstallList);
		}
	}

	@Override
	protected String doInBackground(String... params) {
		try {
			ClientListJsonBean result = ClientAdo.getAppList();
			initBaseResult(result);
			// If the reply has no list, or the reply itself is null and this line throws, neither
			// list is created and the listener receives two nulls.
			if (result.list != null) {
				installList = new ArrayList<ClientListBean>();
				uninstallList = new ArrayList<ClientListBean>();
				PackageManager pm = mContext.getPackageManager();
				for (ClientListBean bean : result.list) {
					try {
						// Only whether this throws matters, so the returned info is ignored. Any
						// exception other than NameNotFoundException escapes to the outer catches
						// and ends the loop, leaving the lists partly filled.
						pm.getPackageInfo(bean.pkgname, 0);
						installList.add(bean);
					} catch (PackageManager.NameNotFoundException e) {
						uninstallList.add(bean);
					}
				}
			}
		} catch (Error e) {
		} catch (Exception e) {
		}
		return null;
	}

	public GetSolranoAppTask setListener(GetSolranoAppListener listener) {
		this.listener = listener;
		return this;
	}

	public interface GetSolranoAppListener {
		public void onOver(List<ClientListBean> installList, List<ClientListBean> uninstallList);
	}
}
