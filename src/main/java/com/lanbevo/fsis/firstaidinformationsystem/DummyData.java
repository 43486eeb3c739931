/*
 * Holds one fixed JSON text of selectable product options and has no parsing or logic of its own.
 * The text is a single top-level object with two arrays, product_options and product_options1.
 * Each option entry carries an option_type letter, a numeric value, an option_name and, for most
 * entries, a variants list. product_options1 repeats Color, 3G Connectivity and Memory capacity
 * with the same variants, leaves out Accessories, and ends with a different value-42 entry.
 */
package com.lanbevo.fsis.firstaidinformationsystem;

/**
 * A plain holder for the static string below, with no methods or instance state, so callers read
 * DummyData.dummyData directly and never need an instance.
 */
public class DummyData {

    /**
     * Each variant's variant_id is a quoted string, while the option's value is a bare number. In
     * every option that has variants, value equals the first listed variant_id; for example, Color
     * has value 55 and its first variant, White, has id "55". Price deltas in formatmodifier are
     * preformatted text such as "$100.00" for 32GB, so a reader must strip the sign before doing
     * arithmetic. Only the Accessories variants have a position field, and the rest have an empty
     * image_pair array instead. The value-42 entries have no variants: Comment with type T in the
     * first array, and Phone Number with type N in the second.
     */
    public static String dummyData = "{\n" +
            "    \"product_options\": [\n" +
            "        {\n" +
            "            \"option_type\": \"R\",\n" +
            "            \"value\": 62,\n" +
            "            \"option_name\": \"Accessories\",\n" +
            "            \"variants\": [\n" +
            "                {\n" +
            "                    \"variant_id\": \"62\",\n" +
            "                    \"position\": \"1\",\n" +
            "                    \"variant_name\": \"Ear-phones\",\n" +
            "                    \"formatmodifier\": \"$30.00\"\n" +
            "                },\n" +
            "                {\n" +
            "                    \"variant_id\": \"61\",\n" +
            "                    \"position\": \"2\",\n" +
            "                    \"variant_name\": \"Head-phones\",\n" +
            "                    \"formatmodifier\": \"$10.00\"\n" +
            "                }\n" +
            "            ]\n" +
            "        },\n" +
            "        {\n" +
            "            \"option_type\": \"S\",\n" +
            "            \"value\": 55,\n" +
            "            \"option_name\": \"Color\",\n" +
            "            \"variants\": [\n" +
            "                {\n" +
            "                    \"variant_id\": \"55\",\n" +
            "                    \"variant_name\": \"White\",\n" +
            "                    \"image_pair\": [],\n" +
            "                    \"formatmodifier\": \"$0.00\"\n" +
            "                },\n" +
            "                {\n" +
            "                    \"variant_id\": \"56\",\n" +
            "                    \"variant_name\": \"Black\",\n" +
            "                    \"image_pair\": [],\n" +
            "                    \"formatmodifier\": \"$0.00\"\n" +
            "                },\n" +
            "                {\n" +
            "                    \"variant_id\": \"57\",\n" +
            "                    \"variant_name\": \"Blue\",\n" +
            "                    \"image_pair\": [],\n" +
            "                    \"formatmodifier\": \"$0.00\"\n" +
            "                },\n" +
            "                {\n" +
            "                    \"variant_id\": \"58\",\n" +
            "                    \"variant_name\": \"Red\",\n" +
            "                    \"image_pair\": [],\n" +
            "                    \"formatmodifier\": \"$0.00\"\n" +
            "                },\n" +
            "                {\n" +
            "                    \"variant_id\": \"59\",\n" +
            "                    \"variant_name\": \"Green\",\n" +
            "                    \"image_pair\": [],\n" +
            "                    \"formatmodifier\": \"$0.00\"\n" +
            "                },\n" +
            "                {\n" +
            "                    \"variant_id\": \"60\",\n" +
            "                    \"variant_name\": \"Yellow\",\n" +
            "                    \"image_pair\": [],\n" +
            "                    \"formatmodifier\": \"$0.00\"\n" +
            "                }\n" +
            "            ]\n" +
            "        },\n" +
            "        {\n" +
            "            \"option_type\": \"C\",\n" +
            "            \"value\": 54,\n" +
            "            \"option_name\": \"3G Connectivity\",\n" +
            "            \"variants\": [\n" +
            "                {\n" +
            "                    \"variant_id\": \"54\",\n" +
            "                    \"variant_name\": \"Ncell\",\n" +
            "                    \"image_pair\": [],\n" +
            "                    \"formatmodifier\": \"$0.00\"\n" +
            "                },\n" +
            "                {\n" +
            "                    \"variant_id\": \"53\",\n" +
            "                    \"variant_name\": \"Namaste\",\n" +
            "                    \"image_pair\": [],\n" +
            "                    \"formatmodifier\": \"$125.00\"\n" +
            "                }\n" +
            "            ]\n" +
            "        },\n" +
            "        {\n" +
            "            \"option_type\": \"S\",\n" +
            "            \"value\": 49,\n" +
            "            \"option_name\": \"Memory capacity\",\n" +
            "            \"variants\": [\n" +
            "                {\n" +
            "                    \"variant_id\": \"49\",\n" +
            "                    \"variant_name\": \"16GB\",\n" +
            "                    \"image_pair\": [],\n" +
            "                    \"formatmodifier\": \"$0.00\"\n" +
            "                },\n" +
            "                {\n" +
            "                    \"variant_id\": \"50\",\n" +
            "                    \"variant_name\": \"32GB\",\n" +
            "                    \"image_pair\": [],\n" +
            "                    \"formatmodifier\": \"$100.00\"\n" +
            "                },\n" +
            "                {\n" +
            "                    \"variant_id\": \"51\",\n" +
            "                    \"variant_name\": \"64GB\",\n" +
            "                    \"image_pair\": [],\n" +
            "                    \"formatmodifier\": \"$200.00\"\n" +
            "                },\n" +
            "                {\n" +
            "                    \"variant_id\": \"52\",\n" +
            "                    \"variant_name\": \"128GB\",\n" +
            "                    \"image_pair\": [],\n" +
            "                    \"formatmodifier\": \"$300.00\"\n" +
            "                }\n" +
            "            ]\n" +
            "        },\n" +
            "        {\n" +
            "            \"option_type\": \"T\",\n" +
            "            \"value\": 42,\n" +
            "            \"option_name\": \"Comment\"\n" +
            "        }\n" +
            "    ],\n" +
            "    \"product_options1\": [\n" +
            "        {\n" +
            "            \"option_type\": \"S\",\n" +
            "            \"value\": 55,\n" +
            "            \"option_name\": \"Color\",\n" +
            "            \"variants\": [\n" +
            "                {\n" +
            "                    \"variant_id\": \"55\",\n" +
            "                    \"variant_name\": \"White\",\n" +
            "                    \"image_pair\": [],\n" +
            "                    \"formatmodifier\": \"$0.00\"\n" +
            "                },\n" +
            "                {\n" +
            "                    \"variant_id\": \"56\",\n" +
            "                    \"variant_name\": \"Black\",\n" +
            "                    \"image_pair\": [],\n" +
            "                    \"formatmodifier\": \"$0.00\"\n" +
            "                },\n" +
            "                {\n" +
            "                    \"variant_id\": \"57\",\n" +
            "                    \"variant_name\": \"Blue\",\n" +
            "                    \"image_pair\": [],\n" +
            "                    \"formatmodifier\": \"$0.00\"\n" +
            "                },\n" +
            "                {\n" +
            "                    \"variant_id\": \"58\",\n" +
            "                    \"variant_name\": \"Red\",\n" +
            "                    \"image_pair\": [],\n" +
            "                    \"formatmodifier\": \"$0.00\"\n" +
            "                },\n" +
            "                {\n" +
            "                    \"variant_id\": \"59\",\n" +
            "                    \"variant_name\": \"Green\",\n" +
            "                    \"image_pair\": [],\n" +
            "                    \"formatmodifier\": \"$0.00\"\n" +
            "                },\n" +
            "                {\n" +
            "                    \"variant_id\": \"60\",\n" +
            "                    \"variant_name\": \"Yellow\",\n" +
            "                    \"image_pair\": [],\n" +
            "                    \"formatmodifier\": \"$0.00\"\n" +
            "                }\n" +
            "            ]\n" +
            "        },\n" +
            "        {\n" +
            "            \"option_type\": \"C\",\n" +
            "            \"value\": 54,\n" +
            "            \"option_name\": \"3G Connectivity\",\n" +
            "            \"variants\": [\n" +
            "                {\n" +
            "                    \"variant_id\": \"54\",\n" +
            "                    \"variant_name\": \"Ncell\",\n" +
            "                    \"image_pair\": [],\n" +
            "                    \"formatmodifier\": \"$0.00\"\n" +
            "                },\n" +
            "                {\n" +
            "                    \"variant_id\": \"53\",\n" +
            "                    \"variant_name\": \"Namaste\",\n" +
            "                    \"image_pair\": [],\n" +
            "                    \"formatmodifier\": \"$125.00\"\n" +
            "                }\n" +
            "            ]\n" +
            "        },\n" +
            "        {\n" +
            "            \"option_type\": \"S\",\n" +
            "            \"value\": 49,\n" +
            "            \"option_name\": \"Memory capacity\",\n" +
            "            \"variants\": [\n" +
            "                {\n" +
            "                    \"variant_id\": \"49\",\n" +
            "                    \"variant_name\": \"16GB\",\n" +
            "                    \"image_pair\": [],\n" +
            "                    \"formatmodifier\": \"$0.00\"\n" +
            "                },\n" +
            "                {\n" +
            "                    \"variant_id\": \"50\",\n" +
            "                    \"variant_name\": \"32GB\",\n" +
            "                    \"image_pair\": [],\n" +
            "                    \"formatmodifier\": \"$100.00\"\n" +
            "                },\n" +
            "                {\n" +
            "                    \"variant_id\": \"51\",\n" +
            "                    \"variant_name\": \"64GB\",\n" +
            "                    \"image_pair\": [],\n" +
            "                    \"formatmodifier\": \"$200.00\"\n" +
            "                },\n" +
            "                {\n" +
            "                    \"variant_id\": \"52\",\n" +
            "                    \"variant_name\": \"128GB\",\n" +
            "                    \"image_pair\": [],\n" +
            "                    \"formatmodifier\": \"$300.00\"\n" +
            "                }\n" +
            "            ]\n" +
            "        },\n" +
            "        {\n" +
            "            \"option_type\": \"N\",\n" +
            "            \"value\": 42,\n" +
            "            \"option_name\": \"Phone Number\"\n" +
            "        }\n" +
            "    ]\n" +
            "}";
}
