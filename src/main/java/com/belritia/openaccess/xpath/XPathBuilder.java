/*
 * Builds an XPath by filling in a fixed set of mutable steps: one table for the steps from geneos
 * down to dataview, and a second table that is either the row, rows and cell steps or the
 * headlines and cell steps. Each step call selects a step, makes it and every more general step
 * displayable, and makes it the current step, which later calls such as name, type, severity and
 * predicate change. up and down move the current step along the table order, and build reverses
 * both tables so the XPath lists steps from most general to most specific.
 */
package com.belritia.openaccess.xpath;

import static com.belritia.openaccess.xpath.XPath.CELL;
import static com.belritia.openaccess.xpath.XPath.DATAVIEW;
import static com.belritia.openaccess.xpath.XPath.DIRECTORY;
import static com.belritia.openaccess.xpath.XPath.GATEWAY;
import static com.belritia.openaccess.xpath.XPath.GENEOS;
import static com.belritia.openaccess.xpath.XPath.HEADLINES;
import static com.belritia.openaccess.xpath.XPath.MANAGED_ENTITY;
import static com.belritia.openaccess.xpath.XPath.PROBE;
import static com.belritia.openaccess.xpath.XPath.ROW;
import static com.belritia.openaccess.xpath.XPath.ROWS;
import static com.belritia.openaccess.xpath.XPath.SAMPLER;

import com.google.common.collect.ImmutableMap;
import com.google.common.collect.Iterables;
import com.belritia.openaccess.common.Severity;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Builder for creating a new custom XPath.
 */
public final class XPathBuilder implements SamplerXPathBuilder, EntityXPathBuilder {
  /**
   * Entries run from most specific to most general; up, down, build and the displayable marking
   * all rely on this order.
   */
  private final ImmutableMap<String, XPathStep> firstSteps = ImmutableMap.<String, XPathStep>builder()
      .put(DATAVIEW, new XPathStep())
      .put(SAMPLER, new XPathStep())
      .put(MANAGED_ENTITY, new XPathStep())
      .put(PROBE, new XPathStep())
      .put(DIRECTORY, new XPathStep(true))
      .put(GATEWAY, new XPathStep(true))
      .put(GENEOS, new XPathStep(true))
      .build();
  /**
   * The two cell steps differ only in their name attribute, "name" here and "column" in the table
   * steps; useAsSecondTable sets it again on each switch.
   */
  private final ImmutableMap<String, XPathStep> headlineSteps = ImmutableMap.<String, XPathStep>builder()
      .put(CELL, new XPathStep("name"))
      .put(HEADLINES, new XPathStep())
      .build();
  private final ImmutableMap<String, XPathStep> tableSteps = ImmutableMap.<String, XPathStep>builder()
      .put(CELL, new XPathStep("column"))
      .put(ROW, new XPathStep())
      .put(ROWS, new XPathStep())
      .build();
  /**
   * A builder that never calls row or headline builds with the table steps.
   */
  private ImmutableMap<String, XPathStep> secondSteps = tableSteps;
  
  /**
   * Starting at directory means attribute calls made before any step call apply to the directory
   * step.
   */
  private XPathStep currentStep = firstSteps.get(DIRECTORY);
  
  XPathBuilder() {}
  
  /**
   * @return a new empty builder.
   */
  public static StandardXPathBuilder xpath() {
    return new XPathBuilder();
  }
  
  /**
   * Constructs immutable XPath instance.
   * 
   * @return a new XPath
   */
  @Override
  public XPath build() {
    // ImmutableMap keeps insertion order, so reversing gives geneos, gateway, directory, probe,
    // managedEntity, sampler, dataview, then rows, row, cell (or headlines, cell), the order in
    // which XPath prints displayable steps.
    final List<Map.Entry<String, XPathStep>> revFirstSteps = firstSteps.entrySet().asList().reverse();
    final List<Map.Entry<String, XPathStep>> revSecondSteps = secondSteps.entrySet().asList().reverse();
    return new XPath(revFirstSteps, revSecondSteps);
  }
  
  /**
   * Returns the string representation.
   * 
   * @return the string representation.
   */
  @Override
  public String get() {
    return build().toString();
  }
  
  @Override
  public StandardXPathBuilder gateway() {
    return step(GATEWAY);
  }
  
  @Override
  public StandardXPathBuilder gateway(final String name) {
    return step(GATEWAY, name, null);
  }
  
  @Override
  public StandardXPathBuilder probe() {
    return step(PROBE);
  }
  
  @Override
  public StandardXPathBuilder probe(final String name) {
    return step(PROBE, name, null);
  }
  
  @Override
  public EntityXPathBuilder entity() {
    step(MANAGED_ENTITY);
    return this;
  }
  
  @Override
  public EntityXPathBuilder entity(final String name) {
    step(MANAGED_ENTITY, name, null);
    return this;
  }
  
  @Override
  public SamplerXPathBuilder sampler() {
    step(SAMPLER);
    return this;
  }
  
  @Override
  public SamplerXPathBuilder sampler(final String name, final String type) {
    step(SAMPLER, name, type);
    return this;
  }
  
  @Override
  public StandardXPathBuilder view() {
    return step(DATAVIEW);
  }
  
  @Override
  public StandardXPathBuilder view(final String name) {
    return step(DATAVIEW, name, null);
  }
  
  @Override
  public StandardXPathBuilder row() {
    return step(ROW);
  }
  
  @Override
  public StandardXPathBuilder row(final String name) {
    return step(ROW, name, null);
  }
  
  @Override
  public StandardXPathBuilder cell() {
    return step(CELL);
  }
  
  @Override
  public StandardXPathBuilder cell(final String name) {
    return step(CELL, name, null);
  }
  
  @Override
  public StandardXPathBuilder headline() {
    // Selecting headlines first switches the second table to the headline steps, so the following
    // cell is the headline cell.
    step(HEADLINES);
    return step(CELL);
  }
  
  @Override
  public StandardXPathBuilder headline(final String name) {
    step(HEADLINES);
    return step(CELL, name, null);
  }
  
  @Override
  public StandardXPathBuilder step(final String stepName) {
    // An empty name leaves any name already set on the step unchanged.
    return step(stepName, "", null);
  }
  
  @Override
  public StandardXPathBuilder severity(Severity severity) {
    // These setters change whichever step was last selected or moved to by up or down.
    currentStep.setSeverity(severity);
    return this;
  }
  
  @Override
  public StandardXPathBuilder active() {
    currentStep.setActive(true);
    return this;
  }
  
  @Override
  public StandardXPathBuilder active(boolean active) {
    currentStep.setActive(active);
    return this;
  }
  
  @Override
  public StandardXPathBuilder snoozed() {
    currentStep.setSnoozed(true);
    return this;
  }
  
  @Override
  public StandardXPathBuilder snoozed(boolean snoozed) {
    currentStep.setSnoozed(snoozed);
    return this;
  }
  
  @Override
  public SamplerXPathBuilder type(final String type) {
    currentStep.setType(type);
    return this;
  }
  
  @Override
  public StandardXPathBuilder name(final String name) {
    currentStep.setName(name);
    return this;
  }
  
  @Override
  public EntityXPathBuilder attribute(final String name, final String value) {
    // Example: attribute("OS", "Linux") adds the predicate attr("OS")="Linux" to the current step.
    predicate("attr(\"" + name + "\")=\"" + value + "\"");  
    return this;
  }
  
  @Override
  public StandardXPathBuilder predicate(final String predicate) {
    currentStep.addRawPredicate(predicate);
    return this;
  }
  
  @Override
  public XPathBuilder up() {
    Map.Entry<String, XPathStep> stepEntry = null;
    // Steps are matched by identity, searching the first table and then the second; the entry
    // after the match is one level more general.
    Iterator<Map.Entry<String, XPathStep>> entries = Iterables.concat(firstSteps.entrySet(), secondSteps.entrySet()).iterator();
    while (entries.hasNext()) {
      Map.Entry<String, XPathStep> currentEntry = entries.next();
      if (currentEntry.getValue() == currentStep) {
        stepEntry = currentEntry;
        break;
      }
    }
    // Example: from sampler the next entry is managedEntity; row jumps to dataview and probe to
    // gateway, skipping rows and directory.
    if (stepEntry != null) {
      if (stepEntry.getKey().equals(ROW)) {
        currentStep = firstSteps.get(DATAVIEW);
      }
      else if (stepEntry.getKey().equals(GATEWAY)) {
        throw new UnsupportedOperationException("Cannot move up from gateway step");
      }
      else if (stepEntry.getKey().equals(PROBE)) {
        currentStep = firstSteps.get(GATEWAY);
      }
      else {
        currentStep = entries.next().getValue();
      }
    }
    return this;
  }
  
  @Override
  public XPathBuilder down() {
    Map.Entry<String, XPathStep> prev = null;
    // Iterating the second table and then the first, prev holds the more specific neighbour;
    // example: from sampler prev is dataview, and a step with no predecessor, the first cell
    // entry, cannot move down.
    for (Map.Entry<String, XPathStep> stepEntry : Iterables.concat(secondSteps.entrySet(), firstSteps.entrySet())) {
      if (currentStep != stepEntry.getValue()) {
        prev = stepEntry;
      }
      else {
        if (prev == null) {
          throw new UnsupportedOperationException("Cannot move down from " + stepEntry.getKey() + " step");
        }
        else if (stepEntry.getKey().equals(DATAVIEW)) {
          // row() goes through step(), so it also switches to the table steps and marks row and
          // everything above it displayable, unlike a plain move.
          row();
        }
        else if (stepEntry.getKey().equals(GATEWAY)) {
          // Moving down from gateway goes to probe, skipping directory.
          probe();
        }
        else {
          currentStep = prev.getValue();
        }
        break;
      }
    }
    return this;
  }
  
  @Override
  public String stepName() {
    String ret = "";
    // Returns "" when the current step is in neither table.
    for (Map.Entry<String, XPathStep> stepEntry : Iterables.concat(firstSteps.entrySet(), secondSteps.entrySet())) {
      if (stepEntry.getValue() == currentStep) {
        ret = stepEntry.getKey();
      }
    }
    return ret;
  }
  
  private XPathBuilder step(final String stepName, final String name, final String type) {
    // Order: validate the name, switch the second table if needed, select the step, mark it and
    // more general steps displayable, then apply name and type.
    if (!XPath.VALID_STEPS.contains(stepName)) {
      throw new IllegalArgumentException(stepName + " is not supported");
    }
    else if (stepName.equals(ROW)) {
      useAsSecondTable(tableSteps);
    }
    else if (stepName.equals(HEADLINES)) {
      useAsSecondTable(headlineSteps);
    }

    // A name in the active second table wins, so cell refers to the cell of whichever table is in
    // use.
    final ImmutableMap<String, XPathStep> stepTable = (secondSteps.containsKey(stepName) ? secondSteps : firstSteps);
    currentStep = stepTable.get(stepName);

    setCurrentAndPriorStepsDisplayable(stepName);

    // Example: step("probe") after probe("p1") keeps the name p1.
    if (!name.isEmpty()) {
      currentStep.setName(name);
    }

    if (type != null) {
      currentStep.setType(type);
    }
    
    return this;
  }

  private void useAsSecondTable(final ImmutableMap<String, XPathStep> table) {
    // Carries the outgoing cell's settings, apart from its name attribute, over to the incoming
    // table's cell, so switching between row and headline keeps what was set on the cell.
    table.get(CELL).copyAllButNameAttribute(secondSteps.get(CELL));
    secondSteps = table;
    secondSteps.get(CELL).setNameAttribute(secondSteps == headlineSteps ? "name" : "column");
  }

  private void setCurrentAndPriorStepsDisplayable(final String stepName) {
    boolean isDisplayable = false;
    // Flags are only ever set, never cleared; example: after cell() every entry from cell onward,
    // including row, rows and all first-table steps, becomes displayable, while sampler() marks
    // sampler through geneos but not dataview or the second table.
    for (Map.Entry<String, XPathStep> step : Iterables.concat(secondSteps.entrySet(), firstSteps.entrySet())) {
      if (stepName.equals(step.getKey())) {
        isDisplayable = true;
      }
      if (isDisplayable) {
        step.getValue().setStepDisplayable(isDisplayable);
      }
    }
  }
}
