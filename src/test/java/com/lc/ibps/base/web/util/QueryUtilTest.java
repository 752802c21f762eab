/*
 * Checks QueryUtil's conversions between JSON, query filters and pages. It also checks how
 * QueryUtil builds field logic from request parameters named Q^field^type, joined by AND or OR.
 */
package com.lc.ibps.base.web.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.lc.ibps.api.base.page.Page;
import com.lc.ibps.api.base.query.FieldLogic;
import com.lc.ibps.api.base.query.FieldRelation;
import com.lc.ibps.api.base.query.QueryField;
import com.lc.ibps.api.base.query.QueryOP;
import com.lc.ibps.api.base.query.WhereClause;
import com.lc.ibps.base.core.util.JacksonUtil;
import com.lc.ibps.base.db.model.DefaultFieldLogic;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.springframework.mock.web.MockHttpServletRequest;

class QueryUtilTest {

	@Test
	void filterJsonRoundTripKeepsEveryPart() {
		// The JSON holds all four parts of a filter: page, queryFields, params and fieldSorts.
		String json = "{\"page\":{\"page\":2,\"limit\":15},"
				+ "\"queryFields\":[{\"field\":\"t.name\",\"param\":\"name\",\"op\":\"like\",\"value\":\"%a%\"}],"
				+ "\"params\":{\"k\":\"v\"},\"fieldSorts\":[{\"field\":\"name\",\"direction\":\"DESC\"}]}";
		String out = QueryUtil.queryFilter2JsonString(QueryUtil.jsonString2QueryFilter(json));
		// The results are compared as maps, so key order does not matter. The second round trip
		// must then reproduce the same string exactly, so the output is stable.
		assertEquals(JacksonUtil.toMap(json), JacksonUtil.toMap(out));
		assertEquals(out, QueryUtil.queryFilter2JsonString(QueryUtil.jsonString2QueryFilter(out)));
		QueryField field = (QueryField) QueryUtil.jsonString2QueryFilter(json).getFieldLogic().getWhereClauses().get(0);
		// The lowercase op like is expected to parse to QueryOP.LIKE.
		assertEquals(QueryOP.LIKE, field.getCompare());
	}

	@Test
	void pageJson() {
		Page page = QueryUtil.jsonString2Page("{\"page\":3,\"limit\":10}");
		assertEquals(3, page.getPageNo());
		assertEquals(10, page.getPageSize());
		assertEquals(JacksonUtil.toMap("{\"page\":3,\"limit\":10}"), JacksonUtil.toMap(QueryUtil.page2JsonString(page)));
		// A page number of 0 is raised to 1.
		assertEquals(1, QueryUtil.jsonString2Page("{\"page\":0,\"limit\":10}").getPageNo());
		// Blank JSON gives no page at all, and a filter without a page key carries a null page.
		assertNull(QueryUtil.jsonString2Page(" "));
		assertNull(QueryUtil.jsonString2QueryFilter("{}").getPage());
	}

	@Test
	void requestToFieldLogic() throws Exception {
		MockHttpServletRequest request = new MockHttpServletRequest();
		// Here SL makes a LIKE clause with the value wrapped in percent signs, and the param name
		// is the part after the last dot, so t.name gives name.
		request.addParameter("Q^t.name^SL", "abc");
		request.addParameter("Q^age^N", "30");
		// Both date suffixes on the same field give two clauses, begin_created and end_created.
		// The end value is moved to the following day.
		request.addParameter("Q^created^DL", "2026-01-02");
		request.addParameter("Q^created^DG", "2026-01-02");
		request.addParameter("Q^flag^B", "1");
		// An empty value, a name with only two parts and a name without the Q prefix all produce
		// no clause. That leaves exactly five: name, age, begin_created, end_created and flag.
		request.addParameter("Q^empty^S", "");
		request.addParameter("Q^two", "x");
		request.addParameter("plain", "x");

		FieldLogic logic = QueryUtil.getFieldLogic(request);
		assertEquals(FieldRelation.AND, ((DefaultFieldLogic) logic).getFieldRelation());
		Map<String, QueryField> byParam = new HashMap<String, QueryField>();
		for (WhereClause clause : logic.getWhereClauses()) {
			byParam.put(((QueryField) clause).getParam(), (QueryField) clause);
		}
		assertEquals(5, byParam.size());
		assertEquals("t.name", byParam.get("name").getField());
		assertEquals(QueryOP.LIKE, byParam.get("name").getCompare());
		assertEquals("%abc%", byParam.get("name").getValue());
		assertEquals(30, byParam.get("age").getValue());
		SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
		assertEquals(QueryOP.GREAT_EQUAL, byParam.get("begin_created").getCompare());
		assertEquals(day.parse("2026-01-02"), byParam.get("begin_created").getValue());
		assertEquals(QueryOP.LESS_EQUAL, byParam.get("end_created").getCompare());
		assertEquals(day.parse("2026-01-03"), byParam.get("end_created").getValue());
		// The B suffix turns "1" into true, and N has already turned "30" into the number 30.
		assertEquals(true, byParam.get("flag").getValue());

		// The same parameters give the same clauses, joined by OR instead.
		assertEquals(FieldRelation.OR, ((DefaultFieldLogic) QueryUtil.getFieldLogicByOr(request)).getFieldRelation());
	}
}
