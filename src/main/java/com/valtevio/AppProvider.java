/*
 * Collects installed apps from the PackageManager into an in-memory list of AppInfo, either one
 * package by name or every installed package. For each one it starts a size request through the
 * getPackageSizeInfo method, found by reflection. Results come back later to PkgSizeObserver,
 * which records a byte total per package name in sizesinfo. Entries are added with size 0, so
 * updateAppSize must be called after the callbacks have arrived to copy the totals into the list.
 * The list is never cleared, so each query call appends to it.
 */
package com.valtevio;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.IPackageStatsObserver;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageStats;
import android.os.RemoteException;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class AppProvider {
	private PackageManager packageManager;
	/**
	 * Returned as is by GetAppList, so callers see later additions and size updates.
	 */
	private List<AppInfo> appsList;
	private Map<String,Long> sizesinfo;
	public AppProvider(Context context) {
		packageManager = context.getPackageManager();
		appsList = new ArrayList<AppInfo>();
		sizesinfo = new ConcurrentHashMap<String,Long>();

	}
	
	public List<AppInfo> GetAppList(){
		return appsList;
		
	}
	
	public void QueryAppList(String packagename){
		try {
			AppInfo app_info;
			app_info = new AppInfo();
    	    // 获取应用信息
            ApplicationInfo appInfo = packageManager.getApplicationInfo(
            		packagename,PackageManager.GET_META_DATA);
            // 应用名称
            String appName = appInfo.loadLabel(packageManager).toString();
            PackageInfo pkgInfo = null;

    		pkgInfo = packageManager.getPackageInfo(packagename,PackageManager.GET_META_DATA);
    		long appUpdate = pkgInfo.lastUpdateTime;
    		String appVersion = pkgInfo.versionName;
    		// A package looked up by name is always marked as a user app here, whatever its system
    		// flags.
    		boolean flag = true;
    	    long appSize = 0;
    	    getAppSize(packageManager,packagename);
			app_info.setAppName(appName);
			app_info.setPackageName(packagename);
			app_info.setUpdate(appUpdate);
			app_info.setAppVersion(appVersion);
			app_info.setAppLocked(false);
			app_info.setAppSize(appSize);
			app_info.setAppIsUser(flag);
			appsList.add(app_info);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
	}
	
    public void QueryAppList() {
		// 获取所有已安装的package
		List<PackageInfo> packageInfos = packageManager.getInstalledPackages(0);
		//遍历
		for (PackageInfo pkgInfo : packageInfos) {
			AppInfo app_info;
			app_info = new AppInfo();
			String packageName = pkgInfo.packageName;
            // 获取应用信息
            ApplicationInfo appInfo = pkgInfo.applicationInfo;
            // 应用名称
            String appName = appInfo.loadLabel(packageManager).toString();
            long appUpdate = pkgInfo.lastUpdateTime;
            String appVersion = pkgInfo.versionName;
            boolean flag = false;
            // The flag starts false, and only an app without FLAG_SYSTEM becomes true, so both
            // plain and updated system apps stay false.
            if ((appInfo.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) != 0){ // 判断是否系统预装的应用程序(更新)
                  flag = false;
            }else if ((appInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0){ // 判断是否系统预装的应用程序
                        // 用户自装的
                  flag = true;
            }
  		    long appSize = 0;
  		    getAppSize(packageManager,packageName);
			app_info.setAppName(appName);
			app_info.setPackageName(packageName);
			app_info.setUpdate(appUpdate);
			app_info.setAppVersion(appVersion);
			app_info.setAppLocked(false);
			app_info.setAppChecked(false);
			app_info.setAppSize(appSize);
			app_info.setAppIsUser(flag);
			appsList.add(app_info);
		}
    }
    
    public class PkgSizeObserver extends IPackageStatsObserver.Stub{
    	/***
    	 * 回调函数，
    	 * @param pStats,返回数据封装在PackageStats对象中
    	 * @param succeeded 代表回调成功
    	 */
    	@Override
    	public void onGetStatsCompleted(PackageStats pStats, boolean succeeded)
    			throws RemoteException {
    		long cachesize = pStats.cacheSize;     //缓存大小
			long datasize = pStats.dataSize;
			long codesize = pStats.codeSize;
			// The total is cache plus data plus code; for example, 1000 + 20000 + 300000 bytes
			// gives 321000. It is stored under the package name and replaces any earlier total.
			long totalsize = cachesize+datasize+codesize;
			sizesinfo.put(pStats.packageName,totalsize);
    	}

    }
    private void getAppSize(PackageManager pm,String packname){		
		try {
			Method getPackageSizeInfo = pm.getClass().getMethod(
					"getPackageSizeInfo", String.class,
					IPackageStatsObserver.class);
			// Any failure, including the method not being found, is caught and printed, which
			// leaves the package without an entry, so its size stays 0.
			getPackageSizeInfo.invoke(pm, packname, new PkgSizeObserver());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
    
    public void updateAppSize(){
		ListIterator<AppInfo> app_iterator = appsList.listIterator();
		while(app_iterator.hasNext()){
			AppInfo app_info = app_iterator.next();
			// Only packages with a recorded total are updated, and setting the same object back
			// through the iterator keeps the list entry in place.
			if(sizesinfo.get(app_info.getPackageName()) != null)
			{
				app_info.setAppSize(sizesinfo.get(app_info.getPackageName()));
				app_iterator.set(app_info);
			}
		}
    }
}
