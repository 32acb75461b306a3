/*
 * Boots a plugin framework with CoreBooter, loads its implementation class by name from the
 * booter's class loader, and keeps one shared FrameworkInstance in a static field. start builds
 * and starts it only while that field is null, then passes the properties in by reflection.
 */
package org.elteria.apkplug.framework;

import android.content.Context;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import unnamed.CoreBooter;

public class FrameworkFactory {

	private static FrameworkInstance framework=null;
	private static FrameworkFactory instance=new FrameworkFactory();
	
	private  FrameworkFactory(){}
	
	public static FrameworkFactory getInstance(){
		return instance;
	}
	CoreBooter coreBooter;
	
	
	
	/**
	 * Returns at once if either argument is null; reflection failures are printed and otherwise
	 * ignored.
	 */
	private void invokeSetProperties(Object obj,PropertyInstance pi){
		
		if(obj==null||pi==null)
			return;
		try {
			//framework由另一个ClassLoader加载，所以用反射调用framework的方法来赋值
			Class<?> c = framework.getClass();
			Method m = null;
			m = c.getDeclaredMethod("setPropertyInstance", PropertyInstance.class);
			m.invoke(framework, pi);
		
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		}

		
	}
	public FrameworkInstance getFramework(){
		return  framework;
	}
	
	public FrameworkInstance start(Context context,PropertyInstance pi){
		
		// If boot, class loading or instantiation fails, framework stays null, so a later call
		// tries again.
		if(null==framework){
			coreBooter = new CoreBooter(context);
					
			if(coreBooter.boot()){
				ClassLoader classLoader =	coreBooter.getClassLoader();
	
				Class<?> c = null;
				try {
					c = classLoader.loadClass("org.elteria.apkplug.frameworkImpl.FrameworkInstanceImpl");
				} catch (ClassNotFoundException e) {
					e.printStackTrace();
				}
				if(null!=c){
					try {
						
						framework=(FrameworkInstance)c.newInstance();
					} catch (InstantiationException e) {
						e.printStackTrace();
					} catch (IllegalAccessException e) {
						e.printStackTrace();
					}
				}
				
				if(null!=framework){

					framework.start(context);
					// Properties are passed only after start(context) has run.
					invokeSetProperties(framework,pi);

				}
				
				
				
			
			}
		}
		
		
		return framework;
	}
	   
	public void stop(){
		
		// Does nothing if start never produced a framework.
		if(null!=framework){
			framework.shutdown();
		}
	}
	
}
