/*
 * Converts query settings between JSON text and QueryFilter/Page objects, and builds a FieldLogic
 * from HTTP request parameters named "Q^field^type". jsonString2QueryFilter and
 * queryFilter2JsonString use the same keys ("page" holding "page" and "limit", "queryFields",
 * "params" and "fieldSorts"), so the output of one can be read back by the other. For requests,
 * getFieldLogic and getFieldLogicByOr differ only in the AND/OR relation. Both go through
 * addFieldClauses, which picks the operator and parameter name from the type suffix and calls
 * toQueryValue to turn the raw string into a typed value.
 */
package com.lc.ibps.base.web.util;

import com.lc.ibps.api.base.page.Page;
import com.lc.ibps.api.base.query.FieldLogic;
import com.lc.ibps.api.base.query.FieldRelation;
import com.lc.ibps.api.base.query.QueryField;
import com.lc.ibps.api.base.query.QueryFilter;
import com.lc.ibps.api.base.query.QueryOP;
import com.lc.ibps.api.base.query.WhereClause;
import com.lc.ibps.base.core.util.BeanUtils;
import com.lc.ibps.base.core.util.JacksonUtil;
import com.lc.ibps.base.core.util.string.StringUtil;
import com.lc.ibps.base.core.util.time.DateFormatUtil;
import com.lc.ibps.base.core.util.time.TimeUtil;
import com.lc.ibps.base.datasource.util.DbUtil;
import com.lc.ibps.base.db.model.DefaultFieldLogic;
import com.lc.ibps.base.db.model.DefaultQueryField;
import com.lc.ibps.base.db.model.DefaultQueryFilter;
import com.lc.ibps.base.db.mybatis.domain.DefaultFieldSort;
import com.lc.ibps.base.db.mybatis.domain.DefaultPage;

import java.math.BigDecimal;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 查询Util
 */
public class QueryUtil {

	private static Logger logger = LoggerFactory.getLogger(QueryUtil.class);

	/**
	 * json 格式字符串转 queryFilter实体
	 * 
	 * @param filterStr
	 */
	public static QueryFilter jsonString2QueryFilter(String filterStr) {
		DefaultQueryFilter ftr = new DefaultQueryFilter();

		logger.debug("==============>" + filterStr);
		Map<String, Object> filterMap = JacksonUtil.toMap(filterStr);

		if (filterMap.containsKey("page")) {
			// 有分页参数
			if (filterMap.get("page") instanceof Map) {
				Map<String, Object> pageMap = (Map<String, Object>) filterMap.get("page");
				// A missing page or limit counts as 0, and a non-numeric value throws
				// NumberFormatException; for example {"page":2,"limit":20} gives page 2 with 20
				// rows.
				Integer pageIndex = Integer.valueOf((pageMap.get("page") == null ? 0 : pageMap.get("page")).toString());
				Integer pageSize = Integer.valueOf((pageMap.get("limit") == null ? 0 : pageMap.get("limit")).toString());
				DefaultPage iPage = new DefaultPage();
				// If either number is zero or negative, the DefaultPage keeps its own settings,
				// but it is still attached to the filter.
				if (pageIndex > 0 && pageSize > 0) {
					iPage.setPage(pageIndex);
					iPage.setLimit(pageSize);
				}
				ftr.setPage(iPage);
			} else {
				// 不分页
				ftr.setPage(null);
			}
		} else {
			// 不分页
			ftr.setPage(null);
		}

		// 添加查询字段
		FieldLogic fl = new DefaultFieldLogic();
		if (filterMap.containsKey("queryFields")) {
			Object queryFields = filterMap.get("queryFields");
			if (queryFields instanceof List) {
				List<Map<String, Object>> queryFieldList = (List<Map<String, Object>>) queryFields;
				for (Map<String, Object> map : queryFieldList) {
					// Each entry needs "field", "param" and "op", because toString is called on
					// them and a missing key throws NullPointerException; "value" may be null.
					QueryField qf = new DefaultQueryField(map.get("field").toString(), map.get("param").toString(),
							QueryOP.getByOP(map.get("op").toString()), map.get("value"));
					fl.getWhereClauses().add(qf);
				}
			}
		}
		// The field logic is set even when no query fields were given, so callers always get a
		// non-null, possibly empty, clause list.
		ftr.setFieldLogic(fl);

		// 添加params
		if (filterMap.containsKey("params")) {
			Object paramObj = filterMap.get("params");
			if (paramObj != null) {
				// "params" must be a JSON object; any other non-null value fails this cast.
				Map<String, Object> params = (Map<String, Object>) paramObj;
				if (BeanUtils.isNotEmpty(params)) {
					ftr.addParamsFilter(params);
				}
			}
		}

		 // 排序
		 if (filterMap.containsKey("fieldSorts")) {
	         // The sorts are written back to JSON so that DefaultFieldSort.fromJsonArray can parse
	         // them; an empty result leaves the filter's sort list unchanged.
	         String jsonFieldSort = JacksonUtil.toJsonString(filterMap.get("fieldSorts"));
	         List<DefaultFieldSort> list = DefaultFieldSort.fromJsonArray(jsonFieldSort);
	         if (BeanUtils.isNotEmpty(list)) {
	             ftr.setFieldSortList(list);
	         }
	     }
		
		return ftr;
	}

	/**
	 * 将queryFilter实体转为json格式字符串
	 * 
	 * @param queryFilter
	 * @return
	 */
	public static String queryFilter2JsonString(QueryFilter queryFilter) {
		Map<String, Object> filterMap = new HashMap<String, Object>();
		Page iPage = queryFilter.getPage();
		if (BeanUtils.isNotEmpty(iPage)) {
			Map<String, Integer> pageMap = new HashMap<String, Integer>();
			pageMap.put("page", iPage.getPageNo());
			pageMap.put("limit", iPage.getPageSize());
			filterMap.put("page", pageMap);
		}
		FieldLogic fl = queryFilter.getFieldLogic();
		if (BeanUtils.isNotEmpty(fl)) {
			List<WhereClause> whereList = fl.getWhereClauses();
			List<Map<String, Object>> queryFieldList = new ArrayList<Map<String, Object>>();
			for (WhereClause where : whereList) {
				// Each where clause must be a QueryField, otherwise the cast throws
				// ClassCastException.
				QueryField qf = (QueryField) where;
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("field", qf.getField());
				map.put("param", qf.getParam());
				// The operator is stored as its text form, which is what QueryOP.getByOP reads
				// when parsing.
				map.put("op", qf.getCompare().op());
				map.put("value", qf.getValue());
				queryFieldList.add(map);
			}
			filterMap.put("queryFields", queryFieldList);
		}

		Map<String, Object> params = queryFilter.getOriginParams();
		if (BeanUtils.isNotEmpty(params)) {
			filterMap.put("params", params);
		}

		List<?> fsl = queryFilter.getFieldSortList();
		if (BeanUtils.isNotEmpty(fsl)) {
			filterMap.put("fieldSorts", fsl);
		}

		logger.debug("==============>" + JacksonUtil.toJsonString(filterMap));

		return JacksonUtil.toJsonString(filterMap);
	}

	/**
	 * 将json数据解析成page对象
	 * 
	 * @param pageStr
	 */
	public static Page jsonString2Page(String pageStr) {
		// Blank input gives null, not an empty page.
		if (!StringUtil.isBlank(pageStr)) {
			logger.debug("==============>" + pageStr);
			Map<String, Object> filterMap = JacksonUtil.toMap(pageStr);

			Integer pageIndex = Integer.valueOf((filterMap.get("page") == null ? 0 : filterMap.get("page")).toString());
			Integer pageSize = Integer.valueOf((filterMap.get("limit") == null ? 0 : filterMap.get("limit")).toString());
			DefaultPage iPage = new DefaultPage();
			if (pageIndex > 0 && pageSize > 0) {
				iPage.setPage(pageIndex);
				iPage.setLimit(pageSize);
			}
			return iPage;
		}
		return null;
	}

	/**
	 * 通过page对象构建一个json格式字符串
	 * 
	 * @param page
	 * @return
	 */
	public static String page2JsonString(Page page) {
		// A null or empty page gives null instead of a JSON string.
		if (BeanUtils.isNotEmpty(page)) {
			Map<String, Integer> pageMap = new HashMap<String, Integer>();
			pageMap.put("page", page.getPageNo());
			pageMap.put("limit", page.getPageSize());

			return JacksonUtil.toJsonString(pageMap);
		}
		return null;
	}

	/**
	 * 构建查询条件
	 * 
	 * @param request
	 * @return
	 */
	public static FieldLogic getFieldLogic(HttpServletRequest request) {
		FieldLogic fieldLogic = new DefaultFieldLogic(FieldRelation.AND);
		addFieldClauses(request, fieldLogic);
		return fieldLogic;
	}

	/**
	 * 查询条件，HttpServletRequest请求对象转商FieldLogic对象
	 * 
	 * @param request
	 * @param fieldLogic
	 */
	private static void addFieldClauses(HttpServletRequest request, FieldLogic fieldLogic) {
		// The database type is read once and passed to every clause built below.
		String dbType = DbUtil.getCurDBtype();
		Enumeration<?> paramNames = request.getParameterNames();
		while (paramNames.hasMoreElements()) {
			String paramName = paramNames.nextElement().toString();
			// 支持Q^field^type的格式
			// field为字段名称，type为SL、S、DG、L等
			if (paramName.startsWith("Q^")) {
				String value = request.getParameter(paramName);
				if (StringUtil.isEmpty(value)) {
					continue;
				}
				// For example "Q^t.name^SL" splits into "Q", "t.name" and "SL"; names with any
				// other number of parts are skipped.
				String[] paramObjs = paramName.split("\\^");
				if (paramObjs.length != 3) {
					continue;
				}
				String field = paramObjs[1];
				String type = paramObjs[2];

				DefaultQueryField fieldClause;
				List<WhereClause> clauses = fieldLogic.getWhereClauses();
				// Only the parameter name loses the table prefix ("t.name" gives "name"); the
				// clause keeps the full paramObjs[1] as its field.
				if (field.indexOf(".") >= 0) {
					field = field.substring(field.indexOf(".") + 1);
				}
				String param = field;

				// DL and DG on the same field get separate names, begin_x and end_x, so both ends
				// of a date range can be used together.
				if ("DL".equals(type)) {
					param = "begin_" + field;
				} else if ("DG".equals(type)) {
					param = "end_" + field;
				}

				Object queryValue = toQueryValue(type, value);
				// 日期解析失败时不加该条件
				if (queryValue == null) {
					// toQueryValue returns null here when a DL or DG date cannot be parsed, and
					// the condition is then left out.
					continue;
				}
				// S and D map to EQUAL, SL, SLR and SLL to LIKE, SIN to IN, DL to GREAT_EQUAL, DG
				// to LESS_EQUAL, and any other type to EQUAL.
				fieldClause = new DefaultQueryField(paramObjs[1], param,
						("S".equals(type) || "D".equals(type)) ? QueryOP.EQUAL : ("SL".equals(type) || "SLR".equals(type) || "SLL".equals(type)) ? QueryOP.LIKE : "SIN".equals(type) ? QueryOP.IN : ("DL".equals(type)) ? QueryOP.GREAT_EQUAL : ("DG".equals(type)) ? QueryOP.LESS_EQUAL : QueryOP.EQUAL,
						queryValue, dbType, type);
				clauses.add(fieldClause);
			}
		}
	}

	/**
	 * 构建查询条件
	 * 
	 * @param request
	 * @return
	 */
	public static FieldLogic getFieldLogicByOr(HttpServletRequest request) {
		FieldLogic fieldLogic = new DefaultFieldLogic(FieldRelation.OR);
		addFieldClauses(request, fieldLogic);
		return fieldLogic;
	}

	/**
	 * Converts the raw string according to the type code. Bad numbers for L, N, DB, BD, FT and SN
	 * throw NumberFormatException to the caller, and unknown codes return the string as it is.
	 */
	private static Object toQueryValue(String type, String value) {
		Object val = null;

		if ("S".equals(type)) {
			val = value;// String
		} else if ("SL".equals(type)) {
			// The wildcards are added here, so "ab" becomes "%ab%" for the LIKE clause.
			val = "%" + value + "%";// String，左右模糊
		} else if ("SLR".equals(type)) {
			val = value + "%";// String，右模糊
		} else if ("SLL".equals(type)) {
			val = "%" + value;// String，左模糊
		} else if ("SIN".equals(type)) {
			val = value;// String，IN
		} else if ("L".equals(type)) {
			val = new Long(value);// Long
		} else if ("N".equals(type)) {
			val = new Integer(value);// Integer
		} else if ("DB".equals(type)) {
			val = new Double(value);// Double
		} else if ("BD".equals(type)) {
			val = new BigDecimal(value);// BigDecimal
		} else if ("FT".equals(type)) {
			val = new Float(value);// Float
		} else if ("SN".equals(type)) {
			val = new Short(value);// short
		} else if ("B".equals(type)) {
			if (StringUtil.isNumeric(value)) {
				// "1" gives true and any other number gives false; non-numeric text goes through
				// Boolean, where only "true" in any case gives true.
				int bv = Integer.parseInt(value);// 用0和1替代false和true
				val = bv == 1;
			} else {
				val = new Boolean(value);// Boolean
			}
		} else if ("D".equals(type)) {
			val = DateFormatUtil.parse(value);// Date
		} else if ("DL".equals(type)) {
			try {
				val = DateFormatUtil.parse(value, "yyyy-MM-dd");// Date
			} catch (ParseException e) {
				logger.warn(e.getMessage(), e);
				e.printStackTrace();
			}

		} else if ("DG".equals(type)) {
			// 加一天
			try {
				// The parsed date is moved one day later, so with LESS_EQUAL the whole chosen day
				// falls inside the range.
				val = TimeUtil.getNextDaysMillis(DateFormatUtil.parse(value, "yyyy-MM-dd"), 1);
			} catch (ParseException e) {
				logger.warn(e.getMessage(), e);
				e.printStackTrace();
			}
		} else {
			val = value;
		}
		return val;
	}
}
