/*
 * Contract for running fragment actions: a fragment registers through bindFragment, then each
 * integer action with its parameter map is checked, dispatched and executed, with a
 * BaseFragment.ActionCallBack passed to execute.
 */
package com.ixtelin.watch.listener;

import com.ixtelin.watch.fragment.BaseFragment;

import java.util.Map;

public interface FragmentActionListener {
	
	/**
	 * 注册观察自己的观察者
	 */
	public void bindFragment(BaseFragment fragment);
	
	/**
	 * Fragment请求调用Action的时候需要先检查权限并检测必要变量
	 */
	public boolean checkAction(int action, Map<String, Object> params);
	
	/**
	 * 检查无误后执行调用Action
	 */
	public void dispatch(int action, Map<String, Object> params);
	
	/**
	 * dispatch之后执行，子类必须实现该方法
	 */
	public void execute(int action, BaseFragment frag, BaseFragment.ActionCallBack callback);
	
}
