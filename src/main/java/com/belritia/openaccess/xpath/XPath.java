package com.belritia.openaccess.xpath;

import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableMap;

import java.util.List;
import java.util.Map;

/**
 * An immutable <i>XPath</i> instance for identifying points in the OPN infrastructure tree, and
 * extracting specific portions of the identifier. <code>XPath</code> is separated into steps. Each
 * step refers to an identifiable piece of OPN infrastructure, progressing from most general
 * (directory) to most specific (cell).
 * 
 * @see XPathBuilder a convenient method of creating a new custom XPath.
 */
public final class XPath {
  static final String GENEOS = "geneos";
  static final String GATEWAY = "gateway";
  static final String DIRECTORY = "directory";
  static final String PROBE = "probe";
  static final String MANAGED_ENTITY = "managedEntity";
  static final String SAMPLER = "sampler";
  static final String DATAVIEW = "dataview";
  static final String ROWS = "rows";
  static final String ROW = "row";
  static final String CELL = "cell";
  static final String HEADLINES = "headlines";
  static final ImmutableList<String> VALID_STEPS = ImmutableList.of(
      GENEOS, GATEWAY, DIRECTORY, PROBE, MANAGED_ENTITY, SAMPLER, DATAVIEW, ROWS, ROW, CELL, HEADLINES);
  /**
   * Plain steps are skipped by isID, so they need no name to count as an identifier.
   */
  static final ImmutableList<String> PLAIN_STEPS = ImmutableList.of(
      GENEOS, DIRECTORY, ROWS, HEADLINES);
  
  private final ImmutableMap<String, XPathStep> steps;
  
  /**
   * Entry order is kept, and str() writes steps in that order; a repeated key makes build() throw
   * IllegalArgumentException.
   */
  XPath(final List<Map.Entry<String, XPathStep>> entries) {
    final ImmutableMap.Builder<String, XPathStep> builder = new ImmutableMap.Builder<String, XPathStep>();
    for (Map.Entry<String, XPathStep> step : entries) {
      builder.put(step.getKey(), step.getValue());
    }
    this.steps = builder.build();
  }
  
  /**
   * Table steps are placed after the first steps; the two lists must not share a key.
   */
  XPath(final List<Map.Entry<String, XPathStep>> steps, final List<Map.Entry<String, XPathStep>> tableSteps) {
    final ImmutableMap.Builder<String, XPathStep> builder = new ImmutableMap.Builder<String, XPathStep>();
    for (Map.Entry<String, XPathStep> step : steps) {
      builder.put(step.getKey(), step.getValue());
    }
    for (Map.Entry<String, XPathStep> step : tableSteps) {
      builder.put(step.getKey(), step.getValue());
    }
    this.steps = builder.build();
  }
  
  /**
   * Returns the <code>XPathStep</code> refered to by the given step name.
   * 
   * @param stepName the step name, if it is a valid step.
   * @return the specified step, or <code>null</code> if the step is not present in this XPath.
   */
  public XPathStep step(final String stepName) {
    XPathStep ret = null;
    if (steps.containsKey(stepName)) {
      XPathStep data = steps.get(stepName);
      // A step that is present but not displayable is reported as absent.
      if (data.displayable()) {
        // Returns a new XPathStep built from the stored one, not the stored instance.
        ret = new XPathStep(data);
      }
    }
    return ret;
  }
  
  /**
   * Returns whether this XPath is an identifier, meaning that each piece refers to exactly one
   * (1) real point in the OPN infrastructure. Essentially checks whether each step has a name,
   * except for samplers where the type must also be set.
   * 
   * @return true if this XPath is an identifier.
   */
  public boolean isID() {
    boolean ret = true;
    for (Map.Entry<String, XPathStep> step : steps.entrySet()) {
      String stepName = step.getKey();
      XPathStep stepData = step.getValue();
      boolean plainStep = (PLAIN_STEPS.contains(stepName));
      // Plain and hidden steps are ignored, so an XPath with no displayable non-plain steps counts
      // as an identifier.
      if (plainStep || !stepData.displayable()) {
        continue;
      }
      else if (stepData.name() == null) {
        ret = false;
        break;
      }
      else if (SAMPLER.equals(stepName) && stepData.type() == null) {
        ret = false;
        break;
      }
    }
    return ret;
  }
  
  /**
   * Returns the <code>XPathStep</code> refered to by the gateway step.
   * 
   * @return the gateway step.
   */
  public XPathStep gateway() {
    return step(GATEWAY);
  }
  
  /**
   * Returns the <code>XPathStep</code> refered to by the probe step.
   * 
   * @return the probe step.
   */
  public XPathStep probe() {
    return step(PROBE);
  }
  
  /**
   * Returns the <code>XPathStep</code> refered to by the entity step.
   * 
   * @return the entity step.
   */
  public XPathStep entity() {
    return step(MANAGED_ENTITY);
  }
  
  /**
   * Returns the <code>XPathStep</code> refered to by the sampler step.
   * 
   * @return the sampler step.
   */
  public XPathStep sampler() {
    return step(SAMPLER);
  }
  
  /**
   * Returns the <code>XPathStep</code> refered to by the view step.
   * 
   * @return the view step.
   */
  public XPathStep view() {
    return step(DATAVIEW);
  }
  
  /**
   * Returns the <code>XPathStep</code> refered to by the headline cell step, or <code>null</code>
   * if this XPath has a row step.
   * 
   * @return the headline cell step.
   */
  public XPathStep headline() {
    XPathStep ret = null;
    // With a displayable row step the cell belongs to the row, so no headline is returned.
    if (step(ROW) == null) {
      ret = step(CELL);
    }
    return ret;
  }
  
  /**
   * Returns the <code>XPathStep</code> refered to by the row step.
   * 
   * @return the row step.
   */
  public XPathStep row() {
    return step(ROW);
  }
  
  /**
   * Returns the <code>XPathStep</code> refered to by the cell step.
   * 
   * @return the cell step.
   */
  public XPathStep cell() {
    return step(CELL);
  }
  
  /**
   * Returns the string representation of this instance.
   * 
   * @return the string representation of this instance.
   */
  public String str() {
    StringBuilder ret = new StringBuilder();
    for (Map.Entry<String, XPathStep> step : steps.entrySet()) {
      XPathStep stepData = step.getValue();
      // Only displayable steps are written, each as "/" plus its key plus the step's own text, in
      // map order.
      if (stepData.displayable()) {
        ret.append("/" + step.getKey() + stepData);
      }
    }
    return ret.toString();
  }
  
  @Override
  public String toString() {
    return str();
  }
}
