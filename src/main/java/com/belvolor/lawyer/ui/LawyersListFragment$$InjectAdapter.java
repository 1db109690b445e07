package com.belvolor.lawyer.ui;

import com.belvolor.BootstrapServiceProvider;
import com.belvolor.common.activity.ItemListFragment;
import com.belvolor.common.authenticator.LogoutService;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A binding representing LawyersListFragment's members.
 */
public final class LawyersListFragment$$InjectAdapter extends Binding<LawyersListFragment>
    implements Provider<LawyersListFragment>, MembersInjector<LawyersListFragment> {
  private Binding<BootstrapServiceProvider> serviceProvider;
  private Binding<LogoutService> logoutService;
  private Binding<ItemListFragment> supertype;

  public LawyersListFragment$$InjectAdapter() {
    // Provide key, members key, then false for not a singleton.
    super("com.belvolor.lawyer.ui.LawyersListFragment", "members/com.belvolor.lawyer.ui.LawyersListFragment", false, LawyersListFragment.class);
  }

  /**
   * Implementation of {@code Binding#attach}.
   *
   * @param linker The linker used to request the bindings of the injected fields.
   */
  @Override
  public void attach(Linker linker) {
    serviceProvider = (Binding<BootstrapServiceProvider>) linker.requestBinding("com.belvolor.BootstrapServiceProvider", LawyersListFragment.class, getClass().getClassLoader());
    logoutService = (Binding<LogoutService>) linker.requestBinding("com.belvolor.common.authenticator.LogoutService", LawyersListFragment.class, getClass().getClassLoader());
    // The last two arguments are mustHaveInjections false and library true, so ItemListFragment
    // may have no injected members of its own.
    supertype = (Binding<ItemListFragment>) linker.requestBinding("members/com.belvolor.common.activity.ItemListFragment", LawyersListFragment.class, getClass().getClassLoader(), false, true);
  }

  /**
   * Implementation of {@code Binding#getDependencies}.
   *
   * @param getBindings Return value parameter for provision dependencies.
   * @param injectMembersBindings Return value parameter for fields and supertype dependencies.
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // All three are member dependencies. There are no constructor parameters, so getBindings stays
    // empty.
    injectMembersBindings.add(serviceProvider);
    injectMembersBindings.add(logoutService);
    injectMembersBindings.add(supertype);
  }

  /**
   * Implementation of {@code Provider#get}.
   */
  @Override
  public LawyersListFragment get() {
    LawyersListFragment result = new LawyersListFragment();
    injectMembers(result);
    return result;
  }

  /**
   * Implementation of {@code MembersInjector#injectMembers}.
   */
  @Override
  public void injectMembers(LawyersListFragment object) {
    // Fields of this class are set first, then the inherited ones through supertype.
    object.serviceProvider = serviceProvider.get();
    object.logoutService = logoutService.get();
    supertype.injectMembers(object);
  }

}
