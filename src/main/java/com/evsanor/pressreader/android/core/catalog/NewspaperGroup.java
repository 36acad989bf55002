/*
 * Plain holder for a named group of newspaper cids with a minimum item count and a service id.
 */
package com.evsanor.pressreader.android.core.catalog;

import java.util.ArrayList;
import java.util.List;

public class NewspaperGroup {
  public List<String> cids = new ArrayList<>();
  public String name;
  public int minItems;
  public long serviceId;
}
