/*
 * Holds what is known about one installed app: name, package, version, raw size, last update time,
 * flags for user install, lock and check state, and its icon. Raw values are filled through
 * setters. The two string forms are derived from them only when setAppSizeStr and setAppUpdateStr
 * are called, so those calls must follow setAppSize and setUpdate or they format stale values.
 */
package com.valtevio;

import android.graphics.drawable.Drawable;

public class AppInfo {
	  private String app_name;  
      private String package_name;  
      /**
       * Not written by AppDB, which stores an empty category.
       */
      private String app_category;
      private String app_version;
      /**
       * Formatted copy of app_size, null until setAppSizeStr runs.
       */
      private String app_size_str;
      /**
       * Formatted copy of app_update, null until setAppUpdateStr runs.
       */
      private String app_update_str;
      /**
       * Byte total. AppProvider stores the sum of cache, data and code sizes here, and leaves it
       * at 0 until that total is known.
       */
      private long app_size;
      /**
       * Last update time in milliseconds since the epoch, taken from PackageInfo.lastUpdateTime.
       */
      private long app_update;
      /**
       * True for apps not flagged as system apps. AppDB writes it as app_type 1 or 0 and uses it
       * to pick which entries to store.
       */
      private boolean app_is_user;
      private boolean app_locked;
      private boolean app_checked;
      /**
       * Not stored by AppDB; it lives only in memory.
       */
      private Drawable app_icon;
      
      /**
       * @return the app_size_str
       */
      public String getAppSizeStr() {
		return app_size_str;
      }

      /**
       * @return the app_update_str
       */
      public String getAppUpdateStr() {
		return app_update_str;
      }
      /**
       * Sets app_size_str from app_size.
       */
      public void setAppSizeStr() {
		// Computed from the current app_size, so a later setAppSize does not refresh this string.
		this.app_size_str = Utility.convertAppSize(app_size);
      }

      /**
       * Sets app_update_str from app_update.
       */
      public void setAppUpdateStr() {
		// Formats app_update with a year-month-day pattern.
		this.app_update_str = Utility.convertLongToDate(app_update,"yyyy-MM-dd");
      }

      /**
       * @return the app_is_user
       */
      public boolean getAppIsUser() {
		return app_is_user;
      }

      /**
       * @param app_is_user the app_is_user to set
       */
      public void setAppIsUser(boolean app_is_user) {
		this.app_is_user = app_is_user;
      }

      /**
       * @return the app_size
       */
      public long getAppSize() {
		return app_size;
      }

      public void setAppCategory(String category) {  
		this.app_category = category;
      }  
      
      public String getAppCategory() {  
  		return app_category;
      }  
  
      /**
       * @param app_size the app_size to set
       */
      public void setAppSize(long app_size) {
		this.app_size = app_size;
      }


      public void  setIcon(Drawable icon) {  
		this.app_icon = icon;
      }  
  
      public Drawable getIcon() {  
		return app_icon;
      }

	  public void  setUpdate(long update) {  
	      this.app_update = update;  
	  }  
	
	  /**
	   * @return the app_update
	   */
	  public long getUpdate() {
	      return app_update;
	  }

      /** 
       * @return the app_name 
       */  
      public String getAppName() {  
             return app_name;  
      }  
  
      /** 
       * @param app_name the app_name to set 
       */  
      public void setAppName(String app_name) {  
             this.app_name = app_name;  
      }  
  
      /** 
       * @return the app_version 
       */  
      public String getAppVersion() {  
             return app_version;  
      }  
  
      /** 
       * @param app_version the app_version to set 
       */  
      public void setAppVersion(String app_version) {  
             this.app_version = app_version;  
      }  
  
      /** 
       * @return the package_name 
       */  
      public String getPackageName() {  
             return package_name;  
      }  
  
      /** 
       * @param package_name the package_name to set 
       */  
      public void setPackageName(String package_name) {  
             this.package_name = package_name;  
      }  
  
      /** 
       * @return the app_locked 
       */  
      public boolean getAppLocked() {  
             return app_locked;  
      }  
  
      /** 
       * @param app_locked the app_locked to set 
       */  
      public void setAppLocked(boolean app_locked) {  
             this.app_locked = app_locked;  
      }  
 
      /** 
       * @return the app_checked 
       */  
      public boolean getAppChecked() {  
             return app_checked;  
      }  
  
      /** 
       * @param app_checked the app_checked to set 
       */  
      public void setAppChecked(boolean app_checked) {  
             this.app_checked = app_checked;  
      }  
}
