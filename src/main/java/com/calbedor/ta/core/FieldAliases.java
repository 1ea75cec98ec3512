/*
 * Maps long se_ field names to shorter aliases; a few entries map to themselves. The map is one
 * shared HashMap filled by an anonymous subclass's initializer block, so every implementer, such
 * as DeviceInfo, sees the same instance.
 */
package com.calbedor.ta.core;

import java.util.HashMap;
import java.util.Map;

public interface FieldAliases {
  Map<String, String> FIELD_ALIASES = new HashMap<String, String>() {{
    put("se_duration", "se_dur");
    put("se_name", "se_name");
    put("se_action", "se_ac");
    put("se_pageType", "se_pt");
    put("se_objectType", "se_ot");
    put("se_objectID", "se_oid");
    put("se_objectShortName", "se_osn");
    put("se_objectIDs", "se_oids");
    put("se_classID", "se_cid");
    put("se_classShortName", "se_csn");
    put("se_searchWord", "se_sw");
    put("se_objectAmount", "se_oam");
    put("se_objectNO", "se_ono");
    put("se_pagePercent", "se_pp");
    put("se_success", "se_su");
    put("se_selfObjectID", "se_soid");
    put("se_attachObjectID", "se_aoid");
    put("se_openStyle", "se_ost");
    put("se_ilurl", "se_ilurl");
  }};
}
