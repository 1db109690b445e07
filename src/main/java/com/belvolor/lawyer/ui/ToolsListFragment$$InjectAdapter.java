package com.belvolor.lawyer.ui;

import com.belvolor.BootstrapServiceProvider;
import com.belvolor.common.activity.ItemListFragment;
import com.belvolor.common.authenticator.LogoutService;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class ToolsListFragment$$InjectAdapter extends Binding<ToolsListFragment> implements Provider<ToolsListFragment>, MembersInjector<ToolsListFragment> {
  private Binding<BootstrapServiceProvider> serviceProvider;
  private Binding<LogoutService> logoutService;
  private Binding<ItemListFragment> supertype;

  public ToolsListFragment$$InjectAdapter() {
    // The false flag marks the binding as not a singleton, so each get() builds a fresh fragment.
    super("com.belvolor.lawyer.ui.ToolsListFragment", "members/com.belvolor.lawyer.ui.ToolsListFragment", false, ToolsListFragment.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    serviceProvider = (Binding<BootstrapServiceProvider>) linker.requestBinding("com.belvolor.BootstrapServiceProvider", ToolsListFragment.class, getClass().getClassLoader());
    logoutService = (Binding<LogoutService>) linker.requestBinding("com.belvolor.common.authenticator.LogoutService", ToolsListFragment.class, getClass().getClassLoader());
    // The superclass is requested as a members-only binding, so fields injected into
    // ItemListFragment are filled as well.
    supertype = (Binding<ItemListFragment>) linker.requestBinding("members/com.belvolor.common.activity.ItemListFragment", ToolsListFragment.class, getClass().getClassLoader(), false, true);
  }

  /**
   * Used internally obtain dependencies for an injectable
   * type.  This allows a type to inherit its dependencies from
   * its superclass.
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(serviceProvider);
    injectMembersBindings.add(logoutService);
    injectMembersBindings.add(supertype);
  }

  /**
   * Returns a new, fully-injected instance of {@code ToolsListFragment}.
   */
  @Override
  public ToolsListFragment get() {
    ToolsListFragment result = new ToolsListFragment();
    // The fragment is built with its no-arg constructor, and all fields are set afterwards.
    injectMembers(result);
    return result;
  }

  /**
   * Injects dependencies into the given instance.
   */
  @Override
  public void injectMembers(ToolsListFragment object) {
    object.serviceProvider = serviceProvider.get();
    object.logoutService = logoutService.get();
    // This class's own fields are set first. Then the superclass binding fills the inherited ones.
    supertype.injectMembers(object);
  }
}
