package com.belvolor.lawyer.ui;

import com.belvolor.BootstrapServiceProvider;
import com.belvolor.common.activity.BootstrapActivity;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class ZuimingActivity$$InjectAdapter extends Binding<ZuimingActivity> implements Provider<ZuimingActivity>, MembersInjector<ZuimingActivity> {
  private Binding<BootstrapServiceProvider> serviceProvider;
  private Binding<BootstrapActivity> supertype;

  public ZuimingActivity$$InjectAdapter() {
    // The false flag marks the binding as not a singleton, so each get() builds a fresh activity.
    super("com.belvolor.lawyer.ui.ZuimingActivity", "members/com.belvolor.lawyer.ui.ZuimingActivity", false, ZuimingActivity.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    serviceProvider = (Binding<BootstrapServiceProvider>) linker.requestBinding("com.belvolor.BootstrapServiceProvider", ZuimingActivity.class, getClass().getClassLoader());
    // The superclass is requested as a members-only binding, so BootstrapActivity's own injected
    // fields are filled too.
    supertype = (Binding<BootstrapActivity>) linker.requestBinding("members/com.belvolor.common.activity.BootstrapActivity", ZuimingActivity.class, getClass().getClassLoader(), false, true);
  }

  /**
   * Used internally obtain dependencies for an injectable
   * type.  This allows a type to inherit its dependencies from
   * its superclass.
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(serviceProvider);
    injectMembersBindings.add(supertype);
  }

  /**
   * Returns a new, fully-injected instance of {@code ZuimingActivity}.
   */
  @Override
  public ZuimingActivity get() {
    ZuimingActivity result = new ZuimingActivity();
    // The activity is built with its no-arg constructor, and its fields are set afterwards.
    injectMembers(result);
    return result;
  }

  /**
   * Injects dependencies into the given instance.
   */
  @Override
  public void injectMembers(ZuimingActivity object) {
    object.serviceProvider = serviceProvider.get();
    // serviceProvider is set first. Then the superclass binding fills the inherited fields.
    supertype.injectMembers(object);
  }
}
