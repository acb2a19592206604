/*
 * Keeps one lazily created registry of named routing profiles, each a RoutingSettings built from a
 * map keyed by settings Class objects. register copies the value under each known key into a new
 * profile and stores it by name, lookup reads one field back by class, and applyProfile installs a
 * stored profile on a RoutingContext, applies its margin settings and refreshes the context. The
 * class keys are resolved by name once and cached in static fields of RoutingContext, and every
 * key comparison is by identity.
 */
package graph.view;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public final class ProfileRegistry {

  private static final long key = com.jetbrains.cidr.lang.types.LongKey.join(369207285255181537L, -7276607903435882565L, null).next(251646409068549L);
  /**
   * Built by the constructor with only a bend handler and hit tester set; it is never put into
   * profiles, so lookup and applyProfile cannot reach it by name and only getDefaults returns it.
   */
  private final RoutingSettings defaultProfile;
  Map profiles;
  /**
   * Unmodifiable live view of the profiles keys: it reflects later register and remove calls, and
   * attempts to change it throw UnsupportedOperationException.
   */
  Set profileNames;

  private ProfileRegistry() {
    final long seed = key ^ 0xCC3C4C107DCL;
    defaultProfile = new RoutingSettings("DEFAULT");
    defaultProfile.bendHandler = new DefaultBendHandler();
    defaultProfile.hitTester = new DefaultPathCalculator();
    profiles = new HashMap();
    profileNames = Collections.unmodifiableSet(profiles.keySet());
  }

  /**
   * Builds a settings map holding only the two entries that register demands: a DefaultBendHandler
   * under the PathCalculatorBase key and a DefaultPathCalculator under the HitTester3 key. Passing
   * it unchanged to register yields a profile whose other settings are all null. A new map and new
   * handler objects are made on each call, so callers may add entries to it.
   */
  public Map createDefaultHandlers() {
    final long seed = key ^ 0x21D3A4444314L;
    Map defaultHandlers = new HashMap();
    // The key Class is cached in a RoutingContext static field and loaded by name only while that
    // field is null; every key in this class follows this pattern, so all methods compare against
    // the same Class object.
    Class bendHandlerKey = RoutingContext.pathCalculatorBaseClass;
    if (bendHandlerKey == null) {
      bendHandlerKey = RoutingContext.pathCalculatorBaseClass = RoutingContext.loadClass("graph.view.PathCalculatorBase");
    }
    defaultHandlers.put(bendHandlerKey, new DefaultBendHandler());
    Class hitTesterKey = RoutingContext.hitTester3Class;
    if (hitTesterKey == null) {
      hitTesterKey = RoutingContext.hitTester3Class = RoutingContext.loadClass("graph.view.HitTester3");
    }
    defaultHandlers.put(hitTesterKey, new DefaultPathCalculator());
    return defaultHandlers;
  }

  /**
   * Reads the sixteen known keys from settings and casts each value to its key's type, so a value
   * of the wrong type throws ClassCastException; a missing key leaves that field null, and any
   * other keys are ignored.
   */
  public void register(String name, Map settings) {
    final long seed = key ^ 0x38967987CF13L;
    final RoutingSettings profile = new RoutingSettings(name);
    Class shapeKey = RoutingContext.shapeSettingsClass;
    if (shapeKey == null) {
      shapeKey = RoutingContext.shapeSettingsClass = RoutingContext.loadClass("graph.view.ShapeSettings");
    }
    profile.shapeSettings = (ShapeSettings) settings.get(shapeKey);
    Class strokeKey = RoutingContext.strokeSettingsClass;
    if (strokeKey == null) {
      strokeKey = RoutingContext.strokeSettingsClass = RoutingContext.loadClass("graph.view.StrokeSettings");
    }
    profile.strokeSettings = (StrokeSettings) settings.get(strokeKey);
    Class fillKey = RoutingContext.fillSettingsClass;
    if (fillKey == null) {
      fillKey = RoutingContext.fillSettingsClass = RoutingContext.loadClass("graph.view.FillSettings");
    }
    profile.fillSettings = (FillSettings) settings.get(fillKey);
    Class boundsKey = RoutingContext.boundsSettingsClass;
    if (boundsKey == null) {
      boundsKey = RoutingContext.boundsSettingsClass = RoutingContext.loadClass("graph.view.BoundsSettings");
    }
    profile.boundsSettings = (BoundsSettings) settings.get(boundsKey);
    Class layoutKey = RoutingContext.layoutSettingsClass;
    if (layoutKey == null) {
      layoutKey = RoutingContext.layoutSettingsClass = RoutingContext.loadClass("graph.view.LayoutSettings");
    }
    profile.layoutSettings = (LayoutSettings) settings.get(layoutKey);
    Class hitTesterKey = RoutingContext.hitTester3Class;
    if (hitTesterKey == null) {
      hitTesterKey = RoutingContext.hitTester3Class = RoutingContext.loadClass("graph.view.HitTester3");
    }
    profile.hitTester = (HitTester3) settings.get(hitTesterKey);
    Class connectorKey = RoutingContext.connectorSettingsClass;
    if (connectorKey == null) {
      connectorKey = RoutingContext.connectorSettingsClass = RoutingContext.loadClass("graph.view.ConnectorSettings");
    }
    profile.connectorSettings = (ConnectorSettings) settings.get(connectorKey);
    Class obstacleKey = RoutingContext.obstacleSettingsClass;
    if (obstacleKey == null) {
      obstacleKey = RoutingContext.obstacleSettingsClass = RoutingContext.loadClass("graph.view.ObstacleSettings");
    }
    profile.obstacleSettings = (ObstacleSettings) settings.get(obstacleKey);
    Class spacingKey = RoutingContext.spacingSettingsClass;
    if (spacingKey == null) {
      spacingKey = RoutingContext.spacingSettingsClass = RoutingContext.loadClass("graph.view.SpacingSettings");
    }
    profile.spacingSettings = (SpacingSettings) settings.get(spacingKey);
    Class viewKey = RoutingContext.viewSettingsClass;
    if (viewKey == null) {
      viewKey = RoutingContext.viewSettingsClass = RoutingContext.loadClass("graph.view.ViewSettings");
    }
    profile.viewSettings = (ViewSettings) settings.get(viewKey);
    Class bendHandlerKey = RoutingContext.pathCalculatorBaseClass;
    if (bendHandlerKey == null) {
      bendHandlerKey = RoutingContext.pathCalculatorBaseClass = RoutingContext.loadClass("graph.view.PathCalculatorBase");
    }
    profile.bendHandler = (PathCalculatorBase) settings.get(bendHandlerKey);
    Class bendKey = RoutingContext.bendSettingsClass;
    if (bendKey == null) {
      bendKey = RoutingContext.bendSettingsClass = RoutingContext.loadClass("graph.view.BendSettings");
    }
    profile.bendSettings = (BendSettings) settings.get(bendKey);
    Class gridKey = RoutingContext.gridSettingsClass;
    if (gridKey == null) {
      gridKey = RoutingContext.gridSettingsClass = RoutingContext.loadClass("graph.view.GridSettings");
    }
    profile.gridSettings = (GridSettings) settings.get(gridKey);
    Class marginKey = RoutingContext.marginSettingsClass;
    if (marginKey == null) {
      marginKey = RoutingContext.marginSettingsClass = RoutingContext.loadClass("graph.view.MarginSettings");
    }
    profile.marginSettings = (MarginSettings) settings.get(marginKey);
    Class routeKey = RoutingContext.routeSettingsClass;
    if (routeKey == null) {
      routeKey = RoutingContext.routeSettingsClass = RoutingContext.loadClass("graph.view.RouteSettings");
    }
    profile.routeSettings = (RouteSettings) settings.get(routeKey);
    Class costKey = RoutingContext.costSettingsClass;
    if (costKey == null) {
      costKey = RoutingContext.costSettingsClass = RoutingContext.loadClass("graph.view.CostSettings");
    }
    profile.costSettings = (CostSettings) settings.get(costKey);
    // Both checks run only after every field is read and before the put, so a failed registration
    // leaves the registry unchanged.
    if (profile.hitTester == null) {
      throw new IllegalArgumentException("Need PathCalculator instance!");
    }
    if (profile.bendHandler == null) {
      throw new IllegalArgumentException("Need BendHandler instance!");
    }
    // A profile already stored under this name is replaced by a new instance, so applyProfile with
    // that name installs it again even on a context that still holds the old one.
    profiles.put(name, profile);
  }

  /**
   * Returns null when no profile has this name, when clazz is not exactly one of the sixteen key
   * classes (== is used, so a subclass or superclass does not match), or when the profile's field
   * is null. For example, passing the GridSettings key class returns that profile's gridSettings.
   */
  public Object lookup(String name, Class clazz) {
    final long seed = key ^ 0x556CF20E4C6BL;
    final RoutingSettings profile = (RoutingSettings) profiles.get(name);
    if (profile == null) {
      return null;
    }
    Class shapeKey = RoutingContext.shapeSettingsClass;
    if (shapeKey == null) {
      shapeKey = RoutingContext.shapeSettingsClass = RoutingContext.loadClass("graph.view.ShapeSettings");
    }
    if (clazz == shapeKey) {
      return profile.shapeSettings;
    }
    Class strokeKey = RoutingContext.strokeSettingsClass;
    if (strokeKey == null) {
      strokeKey = RoutingContext.strokeSettingsClass = RoutingContext.loadClass("graph.view.StrokeSettings");
    }
    if (clazz == strokeKey) {
      return profile.strokeSettings;
    }
    Class fillKey = RoutingContext.fillSettingsClass;
    if (fillKey == null) {
      fillKey = RoutingContext.fillSettingsClass = RoutingContext.loadClass("graph.view.FillSettings");
    }
    if (clazz == fillKey) {
      return profile.fillSettings;
    }
    Class boundsKey = RoutingContext.boundsSettingsClass;
    if (boundsKey == null) {
      boundsKey = RoutingContext.boundsSettingsClass = RoutingContext.loadClass("graph.view.BoundsSettings");
    }
    if (clazz == boundsKey) {
      return profile.boundsSettings;
    }
    Class layoutKey = RoutingContext.layoutSettingsClass;
    if (layoutKey == null) {
      layoutKey = RoutingContext.layoutSettingsClass = RoutingContext.loadClass("graph.view.LayoutSettings");
    }
    if (clazz == layoutKey) {
      return profile.layoutSettings;
    }
    Class hitTesterKey = RoutingContext.hitTester3Class;
    if (hitTesterKey == null) {
      hitTesterKey = RoutingContext.hitTester3Class = RoutingContext.loadClass("graph.view.HitTester3");
    }
    if (clazz == hitTesterKey) {
      return profile.hitTester;
    }
    Class connectorKey = RoutingContext.connectorSettingsClass;
    if (connectorKey == null) {
      connectorKey = RoutingContext.connectorSettingsClass = RoutingContext.loadClass("graph.view.ConnectorSettings");
    }
    if (clazz == connectorKey) {
      return profile.connectorSettings;
    }
    Class obstacleKey = RoutingContext.obstacleSettingsClass;
    if (obstacleKey == null) {
      obstacleKey = RoutingContext.obstacleSettingsClass = RoutingContext.loadClass("graph.view.ObstacleSettings");
    }
    if (clazz == obstacleKey) {
      return profile.obstacleSettings;
    }
    Class spacingKey = RoutingContext.spacingSettingsClass;
    if (spacingKey == null) {
      spacingKey = RoutingContext.spacingSettingsClass = RoutingContext.loadClass("graph.view.SpacingSettings");
    }
    if (clazz == spacingKey) {
      return profile.spacingSettings;
    }
    Class viewKey = RoutingContext.viewSettingsClass;
    if (viewKey == null) {
      viewKey = RoutingContext.viewSettingsClass = RoutingContext.loadClass("graph.view.ViewSettings");
    }
    if (clazz == viewKey) {
      return profile.viewSettings;
    }
    Class bendHandlerKey = RoutingContext.pathCalculatorBaseClass;
    if (bendHandlerKey == null) {
      bendHandlerKey = RoutingContext.pathCalculatorBaseClass = RoutingContext.loadClass("graph.view.PathCalculatorBase");
    }
    if (clazz == bendHandlerKey) {
      return profile.bendHandler;
    }
    Class bendKey = RoutingContext.bendSettingsClass;
    if (bendKey == null) {
      bendKey = RoutingContext.bendSettingsClass = RoutingContext.loadClass("graph.view.BendSettings");
    }
    if (clazz == bendKey) {
      return profile.bendSettings;
    }
    Class gridKey = RoutingContext.gridSettingsClass;
    if (gridKey == null) {
      gridKey = RoutingContext.gridSettingsClass = RoutingContext.loadClass("graph.view.GridSettings");
    }
    if (clazz == gridKey) {
      return profile.gridSettings;
    }
    Class marginKey = RoutingContext.marginSettingsClass;
    if (marginKey == null) {
      marginKey = RoutingContext.marginSettingsClass = RoutingContext.loadClass("graph.view.MarginSettings");
    }
    if (clazz == marginKey) {
      return profile.marginSettings;
    }
    Class routeKey = RoutingContext.routeSettingsClass;
    if (routeKey == null) {
      routeKey = RoutingContext.routeSettingsClass = RoutingContext.loadClass("graph.view.RouteSettings");
    }
    if (clazz == routeKey) {
      return profile.routeSettings;
    }
    Class costKey = RoutingContext.costSettingsClass;
    if (costKey == null) {
      costKey = RoutingContext.costSettingsClass = RoutingContext.loadClass("graph.view.CostSettings");
    }
    if (clazz == costKey) {
      return profile.costSettings;
    }
    return null;
  }

  /**
   * Returns the shared default profile object itself.
   */
  RoutingSettings getDefaults() {
    return defaultProfile;
  }

  /**
   * Throws IllegalArgumentException for an unknown name. If the context already holds this exact
   * profile instance, it returns at once and skips the margin step and the refresh.
   */
  public void applyProfile(RoutingContext context, String name) {
    final RoutingSettings profile = (RoutingSettings) profiles.get(name);
    if (profile == null) {
      throw new IllegalArgumentException();
    }
    if (RoutingContext.getProfile(context) == profile) {
      return;
    }
    // The profile is set first and the margin settings are read back through the context, so
    // refresh runs last and sees both the new profile and the applied margins.
    RoutingContext.setProfile(context, profile);
    if (RoutingContext.getProfile(context).marginSettings != null) {
      RoutingContext.getProfile(context).marginSettings.apply(context);
    }
    context.refresh();
    if (Canvas.animating) {
      throw new IllegalArgumentException();
    }
  }

  public Set getProfileNames() {
    return profileNames;
  }

  /**
   * Only drops the name from the map: a context already using that profile keeps it, and
   * getProfileNames stops listing the name. An unknown name does nothing.
   */
  public void remove(String name) {
    profiles.remove(name);
  }

  private static ProfileRegistry instance;

  /**
   * The registry of the routing profiles, made on first use.
   */
  public static synchronized ProfileRegistry getInstance() {
    // Because the method is synchronized, racing first calls create just one instance; the
    // constructor is private, so this is the only way to obtain one.
    if (instance == null) {
      instance = new ProfileRegistry();
    }
    return instance;
  }
}
